/*
 * Declares an empty abstract base type holding no state or behavior.
 */
package com.draterel.screenaway.models;

public abstract class BaseModel {
}
