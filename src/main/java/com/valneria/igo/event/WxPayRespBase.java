/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package com.valneria.igo.event;

public class WxPayRespBase
{

}
