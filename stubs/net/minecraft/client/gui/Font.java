// Stand-in for Minecraft 1.20.1 (not the real game): a font where every character is 6 wide.
package net.minecraft.client.gui;

public class Font {
    // width; a colour code (§ and the letter after it) takes no room
    public int m_92895_(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '§') {
                i++;
            } else {
                // The game's glyph widths vary per character.
                width += 6;
            }
        }
        return width;
    }
}
