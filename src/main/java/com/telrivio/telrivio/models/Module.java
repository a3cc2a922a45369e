/*
 * Declares an empty model class with no fields or methods.
 */
package com.telrivio.telrivio.models;

public class Module {
}
