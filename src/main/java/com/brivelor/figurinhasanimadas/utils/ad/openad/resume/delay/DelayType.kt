/*
 * Defines four delay kinds as enum constants, with no behavior of their own.
 */
package com.brivelor.figurinhasanimadas.utils.ad.openad.resume.delay

enum class DelayType{
    HOUR,DAYS,MINUTE_2,NONE
}
