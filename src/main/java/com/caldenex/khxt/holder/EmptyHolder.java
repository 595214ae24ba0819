/*
 * Declares a class with no fields, constructors or methods.
 */
package com.caldenex.khxt.holder;

public class EmptyHolder {

}
