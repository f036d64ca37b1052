package com.gz.carinsurancebusiness.utils;

/**
 * 常用取值
 */
public class JavaUtil {
    /** 地图定位精度圈颜色：半透明蓝 */
    public static final int COLOR_MAP_BLUE = 0x3300A0FF;
}
