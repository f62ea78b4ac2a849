/*
 * Declares an empty class with no fields or methods.
 */
package com.lanlador.user.plugin;

public class FlutterPluginEventChannel {}
