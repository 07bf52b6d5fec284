/*
 * A fragment with no members beyond those of BaseFragment.
 */
package com.valdetra.launcher14.style.media.content

import syu.base.BaseFragment

class ThirdContent : BaseFragment() {

}
