/*
 * An empty class with no fields, constants or methods.
 */
package com.melvolin.chsc.appwebservices;

public class WebConstants {
}
