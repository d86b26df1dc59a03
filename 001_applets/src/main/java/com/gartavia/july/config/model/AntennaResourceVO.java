package com.gartavia.july.config.model;

/**
 * Antenna type chosen in the antenna lookup; an antenna holds it as its resource.
 */
public class AntennaResourceVO extends ResourceVO {

    private static final long serialVersionUID = 1L;

    public AntennaResourceVO() {
    }
}
