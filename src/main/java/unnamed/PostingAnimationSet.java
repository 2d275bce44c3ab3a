/*
 * Animation set that wraps one animation for a view in a parent and ends the parent's view
 * transition for that view only after the animation is done and a draw has happened. The set posts
 * itself on the parent and keeps reposting while frames keep arriving. When getTransformation sees
 * the wrapped animation end, it hands the set to DrawOnceListener.runWhenDrawn. run then calls
 * endViewTransition and sets finished.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

public final class PostingAnimationSet extends AnimationSet implements Runnable {

    public final ViewGroup parent;
    public final View target;
    public boolean animationEnded;
    public boolean posted;
    public boolean finished;

    public PostingAnimationSet(Animation animation, ViewGroup parent, View view) {
        super(false);
        this.posted = true;
        this.parent = parent;
        this.target = view;
        addAnimation(animation);
        parent.post(this);
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        // Marks that a frame was drawn since the last run, so run keeps waiting instead of ending
        // the transition.
        this.posted = true;

        if(this.animationEnded) {
            // After the animation ends, the set reports further frames until run has set finished.
            return !this.finished;
        }

        if(!super.getTransformation(currentTime, outTransformation)) {
            this.animationEnded = true;
            DrawOnceListener.runWhenDrawn(this.parent, this);
        }

        return true;
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation, float scale) {
        this.posted = true;

        if(this.animationEnded) {
            return !this.finished;
        }

        if(!super.getTransformation(currentTime, outTransformation, scale)) {
            this.animationEnded = true;
            DrawOnceListener.runWhenDrawn(this.parent, this);
        }

        return true;
    }

    @Override
    public void run() {
        // Keeps reposting while the animation is still being drawn.
        if(!this.animationEnded && this.posted) {
            this.posted = false;
            this.parent.post(this);
            return;
        }

        this.parent.endViewTransition(this.target);
        this.finished = true;
    }
}
