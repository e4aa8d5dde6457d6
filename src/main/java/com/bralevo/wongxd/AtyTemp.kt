package com.bralevo.wongxd

import me.yokeyword.fragmentation.SupportActivity

/**
 * 本模块Activity的基类
 */
open class AtyTemp : SupportActivity()
