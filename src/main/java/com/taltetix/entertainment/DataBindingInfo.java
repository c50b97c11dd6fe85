/*
 * Empty marker class in the app package; declares no members.
 */
package com.taltetix.entertainment;

public class DataBindingInfo {

}
