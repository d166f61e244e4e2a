/*
 * Declares a factory whose subclasses supply the RandomSource that callers draw from.
 */
package app.render.base;

import random.source.RandomSource;

public abstract class BaseRenderFactory {

    public abstract RandomSource createDelegate();
}
