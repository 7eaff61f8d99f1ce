/*
 * Empty public class with no fields, methods or explicit constructor.
 */
package com.ralbemex.data;

public class Data {}
