/*
 * Builds two fixed lookup tables once, when the class loads: a map from avatar numbers 1 through
 * 20 to drawable resources, and the list of four brush-size items shown in the paint width bottom
 * sheet. The order of the brush list matters because PaintWidthClickListener turns the chosen grid
 * position into a width by index alone.
 */
package app.game;

import com.talralio.scribblergame.R;

import com.afollestad.materialdialogs.bottomsheets.BasicGridItem;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Avatar drawables by id and the paint width options.
 */
public final class GameConstants {
    /**
     * Holder instance with no fields or methods of its own.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Map kept in insertion order and keyed by avatar numbers 1 to 20, so a lookup with any other
     * key finds no entry.
     */
    public static final Map<Integer, Integer> drawableIds;
    public static final List<BasicGridItem> brushOptions;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    static {
        Pair[] pairArr = {new Pair<>(1, R.drawable.boy), new Pair<>(2, R.drawable.girl), new Pair<>(3, R.drawable.astronaut), new Pair<>(4, R.drawable.maskgirl), new Pair<>(5, R.drawable.maskboy), new Pair<>(6, R.drawable.marvel), new Pair<>(7, R.drawable.pikachu), new Pair<>(8, R.drawable.pokeball), new Pair<>(9, R.drawable.airplane), new Pair<>(10, R.drawable.robot), new Pair<>(11, R.drawable.star), new Pair<>(12, R.drawable.controller), new Pair<>(13, R.drawable.mario), new Pair<>(14, R.drawable.crayon), new Pair<>(15, R.drawable.emoji), new Pair<>(16, R.drawable.eyeglasses), new Pair<>(17, R.drawable.guitar), new Pair<>(18, R.drawable.owl), new Pair<>(19, R.drawable.photograph), new Pair<>(20, R.drawable.pizza)};
        // mapCapacity(20) sizes the map ahead of time for all twenty pairs, so filling it causes
        // no resize, and the LinkedHashMap keeps the ascending key order of the array.
        drawableIds = MapsKt.toMap(pairArr, new LinkedHashMap(MapsKt.mapCapacity(20)));
        // Fixed-size list in which positions 0 to 3 match the widths 8, 14, 28 and 44 set by
        // PaintWidthClickListener, so reordering these items changes the width each label sets.
        brushOptions = Arrays.asList(new BasicGridItem(R.drawable.circle_black_thin, "Thin"), new BasicGridItem(R.drawable.circle_black_medium, "Medium"), new BasicGridItem(R.drawable.circle_black_thick, "Thick"), new BasicGridItem(R.drawable.circle_black_super_thick, "Super Thick"));
    }
}
