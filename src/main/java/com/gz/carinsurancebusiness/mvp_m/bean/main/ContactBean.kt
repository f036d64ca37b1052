/*
 * Holds a contact's name, mobile and ic as mutable properties.
 */
package com.gz.carinsurancebusiness.mvp_m.bean.main

class ContactBean
(
        var name: String, var mobile: String, var ic: Int
) {
}
