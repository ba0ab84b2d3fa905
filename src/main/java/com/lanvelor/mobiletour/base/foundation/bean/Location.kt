package com.lanvelor.mobiletour.base.foundation.bean

/**
 * 酒店的位置
 */
class Location
