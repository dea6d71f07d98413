// Stand-in for Minecraft's ChatHud (intermediary class_338): each message prints as a "[chat]" line.
package net.minecraft;

public class class_338 {
    public void method_1812(class_2561 message) {
        System.out.println("[chat] " + message.getString());
    }
}
