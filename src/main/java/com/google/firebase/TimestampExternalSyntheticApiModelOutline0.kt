/*
 * Groups thin static wrappers that pass their arguments unchanged to one Android framework or
 * Material Components call and return that call's result, so each call appears only inside this
 * object. The methods share no state and need no call order. Most share the name m, so the
 * parameter types choose the target call.
 */
package com.google.firebase

import android.content.res.loader.ResourcesLoader
import android.media.MediaCodecInfo
import android.view.ViewStructure
import android.view.autofill.AutofillId
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.navigation.NavigationBarItemView
import com.google.android.material.search.SearchBar
import com.google.android.material.textfield.TextInputLayout

object `Timestamp$$ExternalSyntheticApiModelOutline0` {
    /**
     * JvmStatic lets Java callers reach these as plain static methods without going through the
     * object instance.
     */
    @JvmStatic
    fun m(width: Int, height: Int, frameRate: Int): MediaCodecInfo.VideoCapabilities.PerformancePoint {
        // For example, 1920, 1080, 30 describes a 1080p stream at thirty frames per second.
        return MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate)
    }

    @JvmStatic
    fun m(layout: TextInputLayout): AutofillId? {
        return layout.getAutofillId()
    }

    @JvmStatic
    fun m(): ResourcesLoader {
        return ResourcesLoader()
    }

    @JvmStatic
    fun m(layout: AppBarLayout, enabled: Boolean) {
        layout.setKeyboardNavigationCluster(enabled)
    }

    @JvmStatic
    fun m(bar: BottomAppBar, color: Int) {
        bar.setOutlineAmbientShadowColor(color)
    }

    @JvmStatic
    fun m(view: NavigationBarItemView, enabled: Boolean) {
        view.setDefaultFocusHighlightEnabled(enabled)
    }

    @JvmStatic
    fun m(bar: SearchBar, left: Float, top: Float, right: Float, bottom: Float) {
        // The four offsets extend the search bar's handwriting bounds on the left, top, right and
        // bottom sides.
        bar.setHandwritingBoundsOffsets(left, top, right, bottom)
    }

    @JvmStatic
    fun m(bar: SearchBar, runnable: Runnable?) {
        bar.setHandwritingDelegatorCallback(runnable)
    }

    @JvmStatic
    fun m(layout: TextInputLayout, structure: ViewStructure, flags: Int) {
        layout.onProvideAutofillStructure(structure, flags)
    }

    /**
     * Spot and ambient shadow setters take identical parameters, so they cannot overload one name
     * and need separate names.
     */
    @JvmStatic
    fun `m$1`(bar: BottomAppBar, color: Int) {
        bar.setOutlineSpotShadowColor(color)
    }

    @JvmStatic
    fun `m$1`(layout: TextInputLayout, structure: ViewStructure, flags: Int) {
        layout.onProvideAutofillVirtualStructure(structure, flags)
    }

    @JvmStatic
    fun m_2() {}

    @JvmStatic
    fun `m$1`() {}

    @JvmStatic
    fun `m$2`() {}
}
