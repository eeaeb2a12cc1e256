/*
 * Pairs a type id with its display name.
 */
package com.norririx.MoveStation_Android.Model;

public class Resources_TypeModel{
      public String id;
      public String name;      
}
