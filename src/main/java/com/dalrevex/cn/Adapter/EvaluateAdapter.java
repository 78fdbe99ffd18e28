/*
 * Declares an adapter class that has no fields, no methods and no base type.
 */
package com.dalrevex.cn.Adapter;

public class EvaluateAdapter {
}
