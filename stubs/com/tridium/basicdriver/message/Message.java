// Stand-in for the driver framework's message.
package com.tridium.basicdriver.message;

public class Message {
}
