// Stand-in for brigadier's CommandDispatcher: parses literals and arguments node by node, in the order
// they were declared, and runs the command of the last node.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(roots, new StringReader(input), new CommandContext<>(source));
    }

    private int execute(List<ArgumentBuilder<S, ?>> nodes, StringReader reader, CommandContext<S> context)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        // Siblings are tried in the order they were declared, and the first that parses wins, with
        // no backtracking if its children fail. Brigadier itself prefers a matching literal and
        // compares every sibling's parse.
        for (ArgumentBuilder<S, ?> node : nodes) {
            reader.setCursor(start);
            if (!node.parse(reader, context)) continue;
            if (!reader.canRead()) {
                if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
                return node.getCommand().run(context);
            }
            if (reader.peek() != ' ') continue;
            reader.skip();
            return execute(node.getArguments(), reader, context);
        }
        throw new CommandSyntaxException(start == 0 ? "Unknown or incomplete command" : "Incorrect argument for command");
    }
}
