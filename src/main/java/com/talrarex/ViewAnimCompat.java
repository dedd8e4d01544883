package com.talrarex;

import android.view.View;

import com.nineoldandroids.view.animation.AnimatorProxy;

/**
 * Each setter checks AnimatorProxy.NEEDS_PROXY on every call. If it is true, the
 * value goes through the wrapper; if not, it goes straight to the View's own property setter.
 */
public final class ViewAnimCompat {

	public static void setAlpha(View view, float alpha) {
		if (AnimatorProxy.NEEDS_PROXY) 
			AnimatorProxy.wrap(view).setAlpha(alpha);
		else
			BaseImpl.setAlpha(view, alpha);
	}

	public static void setScaleX(View view, float scaleX) {
		if (AnimatorProxy.NEEDS_PROXY) 
			AnimatorProxy.wrap(view).setScaleX(scaleX);
		else 
			BaseImpl.setScaleX(view, scaleX);
	}

	public static void setScaleY(View view, float scaleY) {
		if (AnimatorProxy.NEEDS_PROXY) 
			AnimatorProxy.wrap(view).setScaleY(scaleY);
		else 
			BaseImpl.setScaleY(view, scaleY);
	}

	public static void setTranslationX(View view, float translationX) {
		if (AnimatorProxy.NEEDS_PROXY) 
			AnimatorProxy.wrap(view).setTranslationX(translationX);
		else 
			BaseImpl.setTranslationX(view, translationX);
	}

	/**
	 * Only used when NEEDS_PROXY is false. Each method forwards one value to the matching View
	 * setter.
	 */
	private static final class BaseImpl {
		static void setAlpha(View view, float alpha) {
			view.setAlpha(alpha);
		}
		static void setTranslationX(View view, float translationX) {
			view.setTranslationX(translationX);
		}
		static void setScaleX(View view, float scaleX) {
			view.setScaleX(scaleX);
		}
		static void setScaleY(View view, float scaleY) {
			view.setScaleY(scaleY);
		}
	}
}
