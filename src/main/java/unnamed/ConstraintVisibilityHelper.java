/*
 * Base for constraint helpers that can push their own visibility and elevation onto the widgets
 * they reference inside a parent ConstraintLayout. Layout attributes read in g decide which of the
 * two is pushed. onAttachedToWindow copies the values once, and setVisibility and setElevation
 * call d on a ConstraintLayout parent so that later changes reach it. Subclasses supply
 * applyToWidget.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class ConstraintVisibilityHelper extends ConstraintHelper {
	/**
	 * Set only when the XML declares the attribute at index 6; both flags stay false when no
	 * attributes are given.
	 */
	public boolean applyVisibility;
	public boolean applyElevation;

	@Override public final void e(ConstraintLayout container) {
		d(container);
	}

	@Override public void g(AttributeSet attributes) {
		super.g(attributes);
		if(attributes != null) {
			// Iterating getIndex visits only the attributes actually present in the set, so an
			// absent attribute leaves its flag false.
			TypedArray arr=(TypedArray)this.getContext().obtainStyledAttributes(attributes,StyleableAttrs.layoutAttrs);
			int x=arr.getIndexCount();
			for(int i=0;i<x;++i) {
				int attr=arr.getIndex(i);
				// indices of the visibility and elevation attributes
				if(attr == 6) {
					this.applyVisibility=true;
				} else if(attr == 22) {
					this.applyElevation=true;
				}
			}
			// The TypedArray is recycled once all indices have been read and must not be used
			// afterwards.
			arr.recycle();
		}
	}

	@Override public final void onAttachedToWindow(){
		super.onAttachedToWindow();
		// Nothing is copied unless one of the flags was set from XML, and nothing is copied when
		// the parent is not a ConstraintLayout.
		if(!this.applyVisibility&&!this.applyElevation)return;
		ViewParent vp=this.getParent();
		if(!(vp instanceof ConstraintLayout))return;
		ConstraintLayout layout = (ConstraintLayout)vp;
		int vis=this.getVisibility();
		float elevation=this.getElevation();
		// Walks the first l entries of k, looks up each id in the layout's k map, and skips ids
		// that have no view there.
		for(int i=0;i<this.l;++i) {
			int id=this.k[i];
			View view=(View)layout.k.get(id);
			if(view==null) continue;
			if(this.applyVisibility) view.setVisibility(vis);
			// Elevation is added to the widget's existing translationZ rather than replacing it,
			// and only when positive; for example, a widget at 2 with a helper elevation of 4 ends
			// at 6.
			if(this.applyElevation&&elevation>0.0f) view.setTranslationZ(view.getTranslationZ()+elevation);
		}
	}
	public abstract void applyToWidget(GridFlowLayout layout,int width,int height);

	public ConstraintVisibilityHelper(Context context,AttributeSet attributes) {
		super(context,attributes);
	}

	@Override public void setElevation(float elevation) {
		super.setElevation(elevation);
		ViewParent parent = this.getParent();
		// A detached helper, or one whose parent is another kind of view, just stores the new
		// value without calling d.
		if (parent != null && parent instanceof ConstraintLayout) {
			ConstraintLayout container = (ConstraintLayout)parent;
			this.d(container);
		}
	}

	@Override public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		ViewParent parent = this.getParent();
		if (parent != null && parent instanceof ConstraintLayout) {
			ConstraintLayout container = (ConstraintLayout)parent;
			this.d(container);
		}
	}
}
