/*
 * Empty interface with no methods, and unlike the other service contracts here it does not extend
 * IProvider.
 */
package com.lanlador.bus.service;

public interface ShuttleService {

}
