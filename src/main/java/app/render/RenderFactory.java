/*
 * Overrides the base factory's delegate hook so each call returns a new DefaultRandomSource.
 */
package app.render;

import app.render.base.BaseRenderFactory;
import random.platform.DefaultRandomSource;
import random.source.RandomSource;

public class RenderFactory extends BaseRenderFactory {
  @Override
  public RandomSource createDelegate() {
    return new DefaultRandomSource();
  }
}
