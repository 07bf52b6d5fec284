package com.valdetra.launcher14.views

/**
 * Contract for page indicators.
 */
interface IIndicator{
        /**
         * <p>Callback method to be invoked when the scroll state changes.</p>
         *
         * @param state The updated scroll state.
         */
        fun onPageScrollStateChanged(state: Int)

        /**
         * <p>Callback method to be invoked when the indicator position changes.</p>
         *
         * @param position             The current position of the indicator.
         * @param positionOffset       The relative offset of the current position.
         * @param positionOffsetPixels The offset of the current position, in pixels.
         */
        fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)

        /**
         * <p>Callback method to be invoked when a page is selected.</p>
         */
        fun onPageSelected(position: Int)
}
