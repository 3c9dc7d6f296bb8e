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
    public static final Companion companion = new Companion(null);
    public static final Map<Integer, Integer> drawableIds;
    public static final List<BasicGridItem> brushOptions;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    static {
        Pair[] pairArr = {new Pair(Integer.valueOf(1), Integer.valueOf(R.drawable.boy)), new Pair(Integer.valueOf(2), Integer.valueOf(R.drawable.girl)), new Pair(Integer.valueOf(3), Integer.valueOf(R.drawable.astronaut)), new Pair(Integer.valueOf(4), Integer.valueOf(R.drawable.maskgirl)), new Pair(Integer.valueOf(5), Integer.valueOf(R.drawable.maskboy)), new Pair(Integer.valueOf(6), Integer.valueOf(R.drawable.marvel)), new Pair(Integer.valueOf(7), Integer.valueOf(R.drawable.pikachu)), new Pair(Integer.valueOf(8), Integer.valueOf(R.drawable.pokeball)), new Pair(Integer.valueOf(9), Integer.valueOf(R.drawable.airplane)), new Pair(Integer.valueOf(10), Integer.valueOf(R.drawable.robot)), new Pair(Integer.valueOf(11), Integer.valueOf(R.drawable.star)), new Pair(Integer.valueOf(12), Integer.valueOf(R.drawable.controller)), new Pair(Integer.valueOf(13), Integer.valueOf(R.drawable.mario)), new Pair(Integer.valueOf(14), Integer.valueOf(R.drawable.crayon)), new Pair(Integer.valueOf(15), Integer.valueOf(R.drawable.emoji)), new Pair(Integer.valueOf(16), Integer.valueOf(R.drawable.eyeglasses)), new Pair(Integer.valueOf(17), Integer.valueOf(R.drawable.guitar)), new Pair(Integer.valueOf(18), Integer.valueOf(R.drawable.owl)), new Pair(Integer.valueOf(19), Integer.valueOf(R.drawable.photograph)), new Pair(Integer.valueOf(20), Integer.valueOf(R.drawable.pizza))};
        drawableIds = MapsKt.toMap(pairArr, new LinkedHashMap(MapsKt.mapCapacity(20)));
        brushOptions = Arrays.asList(new BasicGridItem(R.drawable.circle_black_thin, "Thin"), new BasicGridItem(R.drawable.circle_black_medium, "Medium"), new BasicGridItem(R.drawable.circle_black_thick, "Thick"), new BasicGridItem(R.drawable.circle_black_super_thick, "Super Thick"));
    }
}
