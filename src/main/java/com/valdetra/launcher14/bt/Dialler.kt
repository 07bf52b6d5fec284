package com.valdetra.launcher14.bt

import syu.base.BaseFragment

/**
 * 蓝牙拔号界面
 */
class Dialler : BaseFragment() {}
