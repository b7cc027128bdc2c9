/*
 * Integer codes 0, 1 and 2 choose logarithmic, linear or no rolloff.
 */
package com.netease.yunxin.lite.model;

/**
 * 3D音频距离衰减模型
 *
 */
public interface LiteSDKDistanceRolloffModel {
   int kLiteDistanceRolloffLogarithmic = 0;
   int kLiteDistanceRolloffLinear = 1;
   int kLiteDistanceRolloffNone = 2;

}
