/*
 * Declares a Message subtype with no added state or behaviour.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import com.velroto.msg.Message

internal class HelloMessage : Message()
