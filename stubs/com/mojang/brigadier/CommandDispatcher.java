// Stand-in for Mojang's brigadier (not the real library): holds the registered command trees and runs typed lines against them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {

    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String line, S source) throws CommandSyntaxException {
        List<int[]> words = split(line);
        Attempt attempt = new Attempt(line, words);
        Command<S> command = words.isEmpty() ? null : match(roots, 0, attempt);
        if (command == null) {
            if (attempt.error != null) {
                throw attempt.error;
            }
            throw new CommandSyntaxException("Unknown or incomplete command: " + line.trim());
        }
        return command.run(new CommandContext<>(source, attempt.arguments));
    }

    /** Start and end offsets of each space-separated word. */
    private static List<int[]> split(String line) {
        List<int[]> words = new ArrayList<>();
        int i = 0;
        // Runs of spaces count as one separator here. Brigadier rejects a doubled space.
        while (i < line.length()) {
            if (line.charAt(i) == ' ') {
                i++;
                continue;
            }
            int start = i;
            while (i < line.length() && line.charAt(i) != ' ') {
                i++;
            }
            words.add(new int[] {start, i});
        }
        return words;
    }

    /**
     * Tries the nodes against the word at {@code index}, literals before arguments, going deeper
     * and backing out on a dead end. Returns the command of the first path that uses up the line
     * and ends on a node with one, or null.
     */
    private Command<S> match(Collection<ArgumentBuilder<S, ?>> nodes, int index, Attempt attempt) {
        int[] word = attempt.words.get(index);
        String text = attempt.line.substring(word[0], word[1]);
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (node instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(text)) {
                Command<S> found = descend(node, index + 1, attempt);
                if (found != null) {
                    return found;
                }
            }
        }
        // Arguments are still tried after a matching literal dead-ends. Brigadier tries only the
        // literal once one matches.
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (node instanceof RequiredArgumentBuilder<?, ?> argument) {
                boolean greedy = argument.getType().isGreedy();
                Object value;
                try {
                    value = argument.getType().parse(greedy ? attempt.line.substring(word[0]) : text);
                } catch (CommandSyntaxException e) {
                    if (attempt.error == null || index >= attempt.errorIndex) {
                        attempt.error = e;
                        attempt.errorIndex = index;
                    }
                    continue;
                }
                Object previous = attempt.arguments.put(argument.getName(), value);
                Command<S> found = descend(node, greedy ? attempt.words.size() : index + 1, attempt);
                if (found != null) {
                    return found;
                }
                if (previous == null) {
                    attempt.arguments.remove(argument.getName());
                } else {
                    attempt.arguments.put(argument.getName(), previous);
                }
            }
        }
        return null;
    }

    private Command<S> descend(ArgumentBuilder<S, ?> node, int next, Attempt attempt) {
        if (next == attempt.words.size()) {
            return node.getCommand();
        }
        return match(node.getArguments(), next, attempt);
    }

    /** State of one run of {@link #execute}: the line, its words, the arguments so far and the deepest parse error. */
    private static final class Attempt {
        final String line;
        final List<int[]> words;
        final Map<String, Object> arguments = new HashMap<>();
        CommandSyntaxException error;
        int errorIndex;

        Attempt(String line, List<int[]> words) {
            this.line = line;
            this.words = words;
        }
    }
}
