/*
 * Stand-in for the Umeng social SDK's SocializeEntity: the share record handed to
 * SnsPostListener.onComplete. The app reads nothing from it.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
