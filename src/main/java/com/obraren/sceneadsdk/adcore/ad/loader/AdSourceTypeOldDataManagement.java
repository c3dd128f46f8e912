/*
 * Translates a loader's ad source plus its numeric ad type into an AdSourceType through a
 * two-level lookup table that is built once when the class initializes. The outer map is keyed by
 * a decoded source-type string, and each inner map is keyed by an ad type number.
 * findAdSourceTypeByAdSource reads the loader's source type to pick the inner map, then reads its
 * ad type to pick the entry. Every miss along the way, including a missing or fallback source,
 * ends in OTHER, so a non-null loader always gets a non-null result.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import strings.decode.util.StringDecoder;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.FallbackAdSource;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;

import java.util.HashMap;
import java.util.Map;

public class AdSourceTypeOldDataManagement {

    /**
     * The outer key is matched against getSourceType() of the loader's source, and each value maps
     * ad type numbers to the AdSourceType they count as. The map is filled only in the static
     * block below and read by findAdSourceTypeByAdSource.
     */
    public static final Map<String, Map<Integer, AdSourceType>> sourceTypeMaps = new HashMap<>();

    static {
        // Every block below reuses this variable and points it at a fresh map, so no block writes
        // into another block's map.
        Map<Integer, AdSourceType> valueMap;
        // Only the first block uses this variable. It holds FEED there so that ad types 3, 5 and 7
        // share one value.
        AdSourceType sourceType;

        {
            sourceType = AdSourceType.FEED;
            String key = StringDecoder.decode("");
            valueMap = new HashMap<>();
            // The map is registered before it is filled. This works because the outer map holds
            // the same map object, so the puts below are visible through sourceTypeMaps. If two
            // blocks decoded to equal keys, the later block's map would replace the earlier one.
            sourceTypeMaps.put(key, valueMap);
            // In this table FEED covers 3, 5 and 7, while 9 and 11 both resolve to INTERACTION. A
            // lookup with ad type 4 finds no entry and ends as OTHER.
            valueMap.put(3, sourceType);
            valueMap.put(5, sourceType);
            valueMap.put(6, AdSourceType.REWARD_VIDEO);
            valueMap.put(7, sourceType);
            valueMap.put(8, AdSourceType.SPLASH);
            valueMap.put(9, AdSourceType.INTERACTION);
            valueMap.put(10, AdSourceType.BANNER);
            valueMap.put(11, AdSourceType.INTERACTION);
            valueMap.put(12, AdSourceType.FULL_VIDEO);
        }

        {
            String key = StringDecoder.decode("");
            valueMap = new HashMap<>();
            sourceTypeMaps.put(key, valueMap);
            // Several numbers share a type here: 1, 6, 12 and 15 give INTERACTION; 4, 8, 16 and 17
            // give FEED; and 20, 21 and 23 give BANNER. Gaps such as 3 or 22 fall through to
            // OTHER.
            valueMap.put(1, AdSourceType.INTERACTION);
            valueMap.put(2, AdSourceType.REWARD_VIDEO);
            valueMap.put(4, AdSourceType.FEED);
            valueMap.put(5, AdSourceType.FULL_VIDEO);
            valueMap.put(6, AdSourceType.INTERACTION);
            valueMap.put(7, AdSourceType.SPLASH);
            valueMap.put(8, AdSourceType.FEED);
            valueMap.put(12, AdSourceType.INTERACTION);
            valueMap.put(15, AdSourceType.INTERACTION);
            valueMap.put(16, AdSourceType.FEED);
            valueMap.put(17, AdSourceType.FEED);
            valueMap.put(20, AdSourceType.BANNER);
            valueMap.put(21, AdSourceType.BANNER);
            valueMap.put(23, AdSourceType.BANNER);
        }

        {
            String key = StringDecoder.decode("");
            valueMap = new HashMap<>();
            sourceTypeMaps.put(key, valueMap);
            valueMap.put(2, AdSourceType.SPLASH);
            valueMap.put(3, AdSourceType.FEED);
            // Keys are put out of numeric order (9 before 4). HashMap ignores insertion order, so
            // only the key-to-type pairs matter for lookups.
            valueMap.put(9, AdSourceType.FEED);
            valueMap.put(4, AdSourceType.FEED);
            valueMap.put(5, AdSourceType.FEED);
            valueMap.put(6, AdSourceType.REWARD_VIDEO);
            valueMap.put(7, AdSourceType.BANNER);
            valueMap.put(8, AdSourceType.INTERACTION);
            valueMap.put(10, AdSourceType.INTERACTION);
        }

        {
            String key = StringDecoder.decode("");
            valueMap = new HashMap<>();
            sourceTypeMaps.put(key, valueMap);
            valueMap.put(1, AdSourceType.REWARD_VIDEO);
            valueMap.put(2, AdSourceType.FEED);
            valueMap.put(3, AdSourceType.INTERACTION);
            valueMap.put(4, AdSourceType.BANNER);
            valueMap.put(5, AdSourceType.FULL_VIDEO);
            valueMap.put(6, AdSourceType.SPLASH);
            valueMap.put(7, AdSourceType.INTERACTION);
        }

        {
            String key = StringDecoder.decode("");
            valueMap = new HashMap<>();
            sourceTypeMaps.put(key, valueMap);
            // This is a single-entry table: only ad type 1 resolves, to FEED, and any other number
            // for this source gives OTHER.
            valueMap.put(1, AdSourceType.FEED);
        }

        {
            String key = StringDecoder.decode("");
            valueMap = new HashMap<>();
            sourceTypeMaps.put(key, valueMap);
            valueMap.put(1, AdSourceType.INTERACTION);
        }

        {
            String key = StringDecoder.decode("");
            valueMap = new HashMap<>();
            sourceTypeMaps.put(key, valueMap);
            valueMap.put(1, AdSourceType.BANNER);
            valueMap.put(2, AdSourceType.FEED);
        }

        {
            String key = StringDecoder.decode("");
            valueMap = new HashMap<>();
            sourceTypeMaps.put(key, valueMap);
            valueMap.put(1, AdSourceType.REWARD_VIDEO);
            // OTHER is stored explicitly for type 2, which gives the same result
            // findAdSourceTypeByAdSource returns for an absent key.
            valueMap.put(2, AdSourceType.OTHER);
            valueMap.put(3, AdSourceType.FEED);
        }

        {
            String key = StringDecoder.decode("");
            valueMap = new HashMap<>();
            sourceTypeMaps.put(key, valueMap);
            valueMap.put(1, AdSourceType.REWARD_VIDEO);
            valueMap.put(2, AdSourceType.OTHER);
            valueMap.put(3, AdSourceType.FEED);
            valueMap.put(4, AdSourceType.INTERACTION);
            // Types 2 and 5 both map to OTHER, and types 1 and 6 both map to REWARD_VIDEO.
            valueMap.put(5, AdSourceType.OTHER);
            valueMap.put(6, AdSourceType.REWARD_VIDEO);
        }

        {
            String key = StringDecoder.decode("");
            valueMap = new HashMap<>();
            sourceTypeMaps.put(key, valueMap);
            valueMap.put(1, AdSourceType.FEED);
            valueMap.put(2, AdSourceType.INTERACTION);
            valueMap.put(3, AdSourceType.FEED);
            valueMap.put(4, AdSourceType.SPLASH);
            valueMap.put(5, AdSourceType.REWARD_VIDEO);
            valueMap.put(6, AdSourceType.FULL_VIDEO);
        }

        {
            String key = StringDecoder.decode("");
            valueMap = new HashMap<>();
            sourceTypeMaps.put(key, valueMap);
            valueMap.put(1, AdSourceType.REWARD_VIDEO);
            valueMap.put(2, AdSourceType.FEED);
            valueMap.put(3, AdSourceType.INTERACTION);
            valueMap.put(4, AdSourceType.REWARD_VIDEO);
            valueMap.put(5, AdSourceType.FEED);
            // Type 7 is inserted before type 6; the order has no effect on lookups.
            valueMap.put(7, AdSourceType.BANNER);
            valueMap.put(6, AdSourceType.SPLASH);
        }

        {
            String key = StringDecoder.decode("");
            valueMap = new HashMap<>();
            sourceTypeMaps.put(key, valueMap);
            valueMap.put(1, AdSourceType.REWARD_VIDEO);
            valueMap.put(2, AdSourceType.FULL_VIDEO);
            valueMap.put(3, AdSourceType.FEED);
            valueMap.put(4, AdSourceType.FEED);
            valueMap.put(5, AdSourceType.FEED);
            valueMap.put(6, AdSourceType.OTHER);
            valueMap.put(7, AdSourceType.SPLASH);
        }

        {
            String key = StringDecoder.decode("");
            valueMap = new HashMap<>();
            sourceTypeMaps.put(key, valueMap);
            valueMap.put(1, AdSourceType.REWARD_VIDEO);
            valueMap.put(2, AdSourceType.INTERACTION);
            valueMap.put(3, AdSourceType.FEED);
            valueMap.put(4, AdSourceType.INTERACTION);
        }

        {
            String key = StringDecoder.decode("");
            valueMap = new HashMap<>();
            sourceTypeMaps.put(key, valueMap);
            valueMap.put(1, AdSourceType.BANNER);
            valueMap.put(2, AdSourceType.SPLASH);
            valueMap.put(3, AdSourceType.INTERACTION);
            valueMap.put(4, AdSourceType.FEED);
            valueMap.put(5, AdSourceType.REWARD_VIDEO);
            valueMap.put(6, AdSourceType.FULL_VIDEO);
        }

        {
            String key = StringDecoder.decode("");
            valueMap = new HashMap<>();
            sourceTypeMaps.put(key, valueMap);
            valueMap.put(1, AdSourceType.SPLASH);
            valueMap.put(2, AdSourceType.REWARD_VIDEO);
            valueMap.put(4, AdSourceType.INTERACTION);
            valueMap.put(3, AdSourceType.FEED);
        }

        {
            String key = StringDecoder.decode("");
            valueMap = new HashMap<>();
            sourceTypeMaps.put(key, valueMap);
            valueMap.put(1, AdSourceType.SPLASH);
            valueMap.put(2, AdSourceType.REWARD_VIDEO);
            valueMap.put(3, AdSourceType.FULL_VIDEO);
        }

        {
            String key = StringDecoder.decode("");
            valueMap = new HashMap<>();
            sourceTypeMaps.put(key, valueMap);
            valueMap.put(1, AdSourceType.FEED);
            valueMap.put(2, AdSourceType.REWARD_VIDEO);
            valueMap.put(3, AdSourceType.INTERACTION);
            valueMap.put(4, AdSourceType.SPLASH);
        }

        {
            String key = StringDecoder.decode("");
            valueMap = new HashMap<>();
            sourceTypeMaps.put(key, valueMap);
            valueMap.put(1, AdSourceType.REWARD_VIDEO);
        }

        {
            String key = StringDecoder.decode("");
            valueMap = new HashMap<>();
            sourceTypeMaps.put(key, valueMap);
            valueMap.put(1, AdSourceType.SPLASH);
        }

        {
            String key = StringDecoder.decode("");
            valueMap = new HashMap<>();
            sourceTypeMaps.put(key, valueMap);
            valueMap.put(1, AdSourceType.SPLASH);
            valueMap.put(2, AdSourceType.REWARD_VIDEO);
            valueMap.put(3, AdSourceType.FULL_VIDEO);
            valueMap.put(4, AdSourceType.INTERACTION);
            valueMap.put(5, AdSourceType.BANNER);
            valueMap.put(6, AdSourceType.FEED);
            valueMap.put(7, AdSourceType.INTERACTION);
        }

        {
            String key = StringDecoder.decode("");
            valueMap = new HashMap<>();
            sourceTypeMaps.put(key, valueMap);
            // Only types 1, 6 and 8 are mapped, and 6 and 8 both give FEED.
            valueMap.put(1, AdSourceType.REWARD_VIDEO);
            valueMap.put(8, AdSourceType.FEED);
            valueMap.put(6, AdSourceType.FEED);
        }

        {
            String key = StringDecoder.decode("");
            valueMap = new HashMap<>();
            sourceTypeMaps.put(key, valueMap);
            valueMap.put(1, AdSourceType.SPLASH);
            valueMap.put(2, AdSourceType.REWARD_VIDEO);
            valueMap.put(4, AdSourceType.INTERACTION);
            valueMap.put(5, AdSourceType.BANNER);
            valueMap.put(8, AdSourceType.FEED);
        }

        {
            String key = StringDecoder.decode("");
            valueMap = new HashMap<>();
            sourceTypeMaps.put(key, valueMap);
            valueMap.put(1, AdSourceType.SPLASH);
            valueMap.put(2, AdSourceType.REWARD_VIDEO);
            valueMap.put(4, AdSourceType.INTERACTION);
            valueMap.put(8, AdSourceType.FEED);
            valueMap.put(9, AdSourceType.FEED);
            valueMap.put(12, AdSourceType.INTERACTION);
        }

        {
            String key = StringDecoder.decode("");
            valueMap = new HashMap<>();
            sourceTypeMaps.put(key, valueMap);
            valueMap.put(2, AdSourceType.REWARD_VIDEO);
            valueMap.put(4, AdSourceType.INTERACTION);
            valueMap.put(1, AdSourceType.SPLASH);
        }

        {
            String key = StringDecoder.decode("");
            valueMap = new HashMap<>();
            // This source gets an empty table. The outer lookup succeeds, but every ad type
            // misses, so findAdSourceTypeByAdSource returns OTHER, the same as for an unknown
            // source.
            sourceTypeMaps.put(key, valueMap);
        }
    }

    /**
     * 查找AdLoader对应的AdSourceType，找不到时返回OTHER
     */
    public static AdSourceType findAdSourceTypeByAdSource(AdLoader adLoader) {
        // The source is read here for the null and FallbackAdSource checks, and getSource() is
        // called again at the lookup below.
        AdSource adSource = adLoader.getSource();
        AdSourceType result = null;
        // A missing source or a FallbackAdSource skips the table entirely and goes straight to the
        // OTHER default.
        if (adSource != null && !(adSource instanceof FallbackAdSource)) {
            // getSourceType() selects the inner table; a source type with no registered table
            // leaves valueMap null.
            Map<Integer, AdSourceType> valueMap = sourceTypeMaps.get(adLoader.getSource().getSourceType());
            if (valueMap != null) {
                // The ad type is used as an Integer key. For example, with the first table, ad
                // type 8 yields SPLASH and ad type 2 yields null.
                result = valueMap.get(adLoader.getAdType());
            }
        }

        // All four miss cases (no source, fallback source, unknown source type, unknown ad type)
        // collapse into OTHER here.
        if (result == null) {
            result = AdSourceType.OTHER;
        }

        return result;
    }
}
