// Stand-in for Mojang's brigadier (not the real library): turns the text of one argument into a value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {

    /** Parses one space-free word, or the whole rest of the line if {@link #isGreedy()}. */
    T parse(String input) throws CommandSyntaxException;

    /** True if this argument takes the rest of the line instead of one word. */
    default boolean isGreedy() {
        return false;
    }
}
