/*
 * Declares an empty model class with no fields, constructors or methods of its own.
 */
package cn.renridor.yinglian.weibo_open_api.openapi.models;

public class Privacy {
}
