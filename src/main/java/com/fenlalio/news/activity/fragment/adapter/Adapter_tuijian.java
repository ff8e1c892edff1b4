/*
 * Declares an empty class, Adapter_tuijian, with no members.
 */
package com.fenlalio.news.activity.fragment.adapter;

public class Adapter_tuijian {}
