/*
 * Stand-in for the Tencent QQ open SDK (not rebuilt): Tencent Weibo. The app only declares a
 * field of this type and never makes one.
 */
package com.tencent.open.t;

public class Weibo {
}
