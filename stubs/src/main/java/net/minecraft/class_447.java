// Stand-in for Minecraft's StatsScreen (intermediary class_447): General, Items and Mobs tabs, each a
// list of rows drawn from the registries. Rows show names only: this client keeps no stats of its own.
package net.minecraft;

import java.util.List;

public class class_447 extends class_437 {
    private static final String[] TABS = {"stat.generalButton", "stat.itemsButton", "stat.mobsButton"};

    private final class_437 parent;
    private int tab;

    public class_447(class_437 parent) {
        super(class_2561.method_43471("gui.stats"));
        this.parent = parent;
    }

    /** Shows tab 0 (General), 1 (Items) or 2 (Mobs). */
    public void selectTab(int tab) {
        this.tab = tab;
        method_25423(field_22787, field_22789, field_22790);
    }

    @Override
    protected void method_25426() {
        for (int i = 0; i < TABS.length; i++) {
            int index = i;
            method_37063(class_4185.method_46430(class_2561.method_43471(TABS[i]), b -> selectTab(index))
                    .method_46434(field_22789 / 2 - 150 + i * 100, 20, 98, 20).method_46431());
        }
        class_350<?> list = tab == 0 ? new class_4198() : tab == 1 ? new class_4200() : new class_4202();
        method_37063(list);
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> field_22787.method_1507(parent))
                .method_46434(field_22789 / 2 - 100, field_22790 - 28, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        super.method_25394(graphics, mouseX, mouseY, delta);
        graphics.method_27534(field_22793, field_22785, field_22789 / 2, 6, 0xFFFFFFFF);
    }

    private void drawName(class_332 graphics, class_350.class_351<?> row, class_2561 name) {
        graphics.method_27535(field_22793, name, row.method_73380() + 2, row.method_73385() - 4, 0xFFFFFFFF);
    }

    class class_4198 extends class_4280<class_4198.class_4197> {
        class_4198() {
            super(field_22787, field_22789, field_22790 - 96, 48, 14);
            // Rows follow registry order in this stub, while the real list sorts the custom stats
            // by their translated names.
            for (class_2960 id : class_7923.field_41183) method_25321(new class_4197(class_3468.field_15419.method_14956(id)));
        }

        class class_4197 extends class_4280.class_4281<class_4197> {
            private final class_3445<class_2960> field_18749;
            private final class_2561 field_26547;

            class_4197(class_3445<class_2960> stat) {
                field_18749 = stat;
                field_26547 = class_2561.method_43471("stat." + stat.method_14951().toString().replace(':', '.'));
            }

            @Override
            public void method_25343(class_332 graphics, int mouseX, int mouseY, boolean hovered, float delta) {
                drawName(graphics, this, field_26547);
            }

            @Override
            public class_2561 method_37006() {
                return field_26547;
            }
        }
    }

    class class_4200 extends class_4280<class_4200.class_4199> {
        private final List<class_3448<class_2248>> field_18754 = List.of(class_3468.MINED);
        private final List<class_3448<class_1792>> field_18755 = List.of(class_3468.CRAFTED, class_3468.USED);

        class_4200() {
            super(field_22787, field_22789, field_22790 - 96, 48, 20);
            // This stub gives every registered item a row, while the real list keeps only items
            // that have some nonzero stat.
            for (class_1792 item : class_7923.field_41178) method_25321(new class_4199(item));
        }

        class class_4199 extends class_4280.class_4281<class_4199> {
            private final class_1792 field_33830;

            class_4199(class_1792 item) {
                field_33830 = item;
            }

            @Override
            public void method_25343(class_332 graphics, int mouseX, int mouseY, boolean hovered, float delta) {
                drawName(graphics, this, field_33830.method_63680());
            }

            @Override
            public class_2561 method_37006() {
                return field_33830.method_63680();
            }
        }
    }

    class class_4202 extends class_4280<class_4202.class_4201> {
        class_4202() {
            super(field_22787, field_22789, field_22790 - 96, 48, 20);
            // This stub gives every registered entity type a row, while the real list keeps only
            // those the player has killed or been killed by.
            for (class_1299<?> type : class_7923.field_41177) method_25321(new class_4201(type));
        }

        class class_4201 extends class_4280.class_4281<class_4201> {
            private final class_2561 field_26548;

            class_4201(class_1299<?> type) {
                field_26548 = class_2561.method_43471(type.method_5882());
            }

            @Override
            public void method_25343(class_332 graphics, int mouseX, int mouseY, boolean hovered, float delta) {
                drawName(graphics, this, field_26548);
            }

            @Override
            public class_2561 method_37006() {
                return field_26548;
            }
        }
    }
}
