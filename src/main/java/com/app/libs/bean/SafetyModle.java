/*
 * Empty subclass of BaseModle that adds no fields or behaviour.
 */
package com.app.libs.bean;

public class SafetyModle extends BaseModle {

}
