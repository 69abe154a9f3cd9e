/*
 * Stand-in for the Umeng social SDK's QZoneShareContent: a share to QQ Zone.
 */
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
