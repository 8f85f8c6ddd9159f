/*
 * Mutable name and integer id pair, used here as a web page title.
 */
package com.cynoNex.XXYunGuan.member

class BaseEntity(var name: String, var id : Int)
