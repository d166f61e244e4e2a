/*
 * Lets one drawable stand in for another: drawing, size, state, filter and alpha calls go straight
 * to wrappedDrawable, tint and hotspot calls go through DrawableCompat, and the wrapper registers
 * itself as the inner drawable's callback so invalidation and scheduling requests are passed up to
 * whoever holds the wrapper. Bounds and level reach the inner drawable through onBoundsChange and
 * onLevelChange, so callers set them on the wrapper as with any drawable.
 */
package drawable.wrapper;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Forwards drawing, state and tint calls to a wrapped drawable.
 */
public class DrawableWrapper extends Drawable implements Drawable.Callback {

    /**
     * Methods such as draw and getOpacity call it without a null check, so wrapping null makes
     * them throw NullPointerException.
     */
    public Drawable wrappedDrawable;

    public DrawableWrapper(Drawable drawable) {
        if (wrappedDrawable != null) {
            wrappedDrawable.setCallback(null);
        }
        wrappedDrawable = drawable;
        if (drawable != null) {
            // Routes the inner drawable's invalidate and schedule requests to this wrapper's
            // callback methods.
            drawable.setCallback(this);
        }
    }

    @Override
    public boolean isAutoMirrored() {
        return wrappedDrawable.isAutoMirrored();
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        wrappedDrawable.setAutoMirrored(mirrored);
    }

    @Override
    public void draw(Canvas canvas) {
        wrappedDrawable.draw(canvas);
    }

    @Override
    public int getChangingConfigurations() {
        return wrappedDrawable.getChangingConfigurations();
    }

    @Override
    public Drawable getCurrent() {
        return wrappedDrawable.getCurrent();
    }

    @Override
    public int getIntrinsicHeight() {
        return wrappedDrawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return wrappedDrawable.getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight() {
        return wrappedDrawable.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth() {
        return wrappedDrawable.getMinimumWidth();
    }

    @Override
    public int getOpacity() {
        return wrappedDrawable.getOpacity();
    }

    @Override
    public boolean getPadding(Rect padding) {
        // Fills the given Rect with the inner drawable's padding and returns whether it has any.
        return wrappedDrawable.getPadding(padding);
    }

    @Override
    public int[] getState() {
        return wrappedDrawable.getState();
    }

    @Override
    public Region getTransparentRegion() {
        return wrappedDrawable.getTransparentRegion();
    }

    /**
     * The who argument is ignored: any invalidation from the inner drawable is re-raised as this
     * wrapper's own through invalidateSelf, reaching the wrapper's callback.
     */
    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return wrappedDrawable.isStateful();
    }

    @Override
    public void jumpToCurrentState() {
        wrappedDrawable.jumpToCurrentState();
    }

    /**
     * Runs each time setBounds changes the wrapper's bounds, keeping the inner drawable's bounds
     * equal to them.
     */
    @Override
    public void onBoundsChange(Rect bounds) {
        wrappedDrawable.setBounds(bounds);
    }

    /**
     * The inner result becomes the wrapper's setLevel return value, telling the caller whether the
     * appearance changed.
     */
    @Override
    public boolean onLevelChange(int level) {
        return wrappedDrawable.setLevel(level);
    }

    /**
     * Runnables are scheduled against the wrapper, so the wrapper's own callback runs them; who is
     * ignored.
     */
    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha) {
        wrappedDrawable.setAlpha(alpha);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        wrappedDrawable.setChangingConfigurations(configs);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        wrappedDrawable.setColorFilter(filter);
    }

    @Override
    public void setDither(boolean dither) {
        wrappedDrawable.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filterBitmap) {
        wrappedDrawable.setFilterBitmap(filterBitmap);
    }

    @Override
    public void setHotspot(float x, float y) {
        DrawableCompat.setHotspot(wrappedDrawable, x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompat.setHotspotBounds(wrappedDrawable, left, top, right, bottom);
    }

    /**
     * Returns the inner drawable's change flag, so a stateful inner drawable drives redraws of the
     * wrapper.
     */
    @Override
    public boolean setState(int[] stateSet) {
        return wrappedDrawable.setState(stateSet);
    }

    @Override
    public void setTint(int tintColor) {
        DrawableCompat.setTint(wrappedDrawable, tintColor);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        DrawableCompat.setTintList(wrappedDrawable, tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        DrawableCompat.setTintMode(wrappedDrawable, tintMode);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        return super.setVisible(visible, restart) || wrappedDrawable.setVisible(visible, restart);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
