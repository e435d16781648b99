/*
 * Describes a sprite atlas backed by one 1024 by 1024 texture. The texture comes from a single raw
 * resource, and a fixed table of frames is cut from it. Everything is held in static final arrays,
 * so every instance shares the same tables and keeps no data of its own. TextureAtlas reads these
 * tables through the overridden accessors: counts and lookups by texture index for the resource ID
 * and size, and by frame index for the frames. onReset then refers to frames purely by their
 * position in the frame table, so that table's order is part of the contract.
 */
package com.weldedex.zalremex.render;

import android.content.Context;

import com.weldedex.xui.R;

/**
 * Supplies data only: every override returns an entry from one of the static tables. The base
 * class is left to decide when to load the texture and when to call onReset.
 */
public class CommonSprite extends TextureAtlas {

	/**
	 * Texture widths, one per texture. textureWidths, textureHeights and resourceIds are parallel
	 * arrays, where entry i of each describes the same texture. getTextureCount takes its value
	 * from resourceIds.length alone, so adding a resource ID without adding a width and a height
	 * here would make the size getters throw ArrayIndexOutOfBoundsException for the new index.
	 */
	private static final float[] textureWidths = new float[] {
		1024
	};

	/**
	 * Texture heights, parallel to textureWidths and resourceIds and indexed the same way. The
	 * single entry pairs with the single width to give a square 1024 by 1024 texture.
	 */
	private static final float[] textureHeights = new float[] {
		1024
	};
	
	/**
	 * Frame table, in which a row's position is its frame index. onReset calls get with literal
	 * positions such as 12, 210 or 344, so inserting, removing or reordering a row silently shifts
	 * every later index that onReset uses. The first argument is 0 in every row, and 0 is the only
	 * index the one-entry texture tables accept. In most rows the two float arguments equal the
	 * fourth and fifth arguments plus one, halved. For example, 67 and 67 give 34.0 and 34.0, 33
	 * and 24 give 17.0 and 12.5, and 424 and 39 give 212.5 and 20.0. Some rows use 0.0 for one or
	 * both floats instead.
	 */
	private static final SpriteFrame[] frames = new SpriteFrame[] {
		new SpriteFrame(0, 922, 154, 67, 67, 34.0f, 34.0f),
		new SpriteFrame(0, 627, 442, 67, 67, 34.0f, 34.0f),
		new SpriteFrame(0, 733, 359, 67, 67, 34.0f, 34.0f),
		new SpriteFrame(0, 696, 442, 67, 67, 34.0f, 34.0f),
		new SpriteFrame(0, 898, 223, 67, 67, 34.0f, 34.0f),
		new SpriteFrame(0, 802, 354, 67, 67, 34.0f, 34.0f),
		new SpriteFrame(0, 871, 292, 67, 67, 34.0f, 34.0f),
		new SpriteFrame(0, 765, 428, 67, 67, 34.0f, 34.0f),
		new SpriteFrame(0, 412, 928, 39, 39, 20.0f, 20.0f),
		new SpriteFrame(0, 303, 239, 95, 95, 48.0f, 48.0f),
		new SpriteFrame(0, 202, 346, 95, 95, 48.0f, 48.0f),
		new SpriteFrame(0, 303, 336, 95, 95, 48.0f, 48.0f),
		new SpriteFrame(0, 0, 493, 59, 59, 30.0f, 30.0f),
		new SpriteFrame(0, 0, 554, 59, 59, 30.0f, 30.0f),
		new SpriteFrame(0, 382, 553, 53, 53, 27.0f, 27.0f),
		new SpriteFrame(0, 774, 595, 39, 39, 20.0f, 20.0f),
		new SpriteFrame(0, 725, 642, 39, 39, 20.0f, 20.0f),
		new SpriteFrame(0, 682, 697, 39, 39, 20.0f, 20.0f),
		new SpriteFrame(0, 639, 710, 33, 24, 17.0f, 12.5f),
		new SpriteFrame(0, 899, 546, 37, 37, 19.0f, 19.0f),
		new SpriteFrame(0, 974, 481, 37, 37, 19.0f, 19.0f),
		new SpriteFrame(0, 485, 973, 37, 37, 19.0f, 19.0f),
		new SpriteFrame(0, 61, 714, 21, 21, 11.0f, 11.0f),
		new SpriteFrame(0, 285, 846, 47, 47, 24.0f, 24.0f),
		new SpriteFrame(0, 403, 969, 39, 39, 20.0f, 20.0f),
		new SpriteFrame(0, 595, 530, 61, 35, 31.0f, 18.0f),
		new SpriteFrame(0, 0, 41, 179, 179, 90.0f, 90.0f),
		new SpriteFrame(0, 334, 780, 61, 35, 31.0f, 18.0f),
		new SpriteFrame(0, 596, 0, 101, 79, 51.0f, 40.0f),
		new SpriteFrame(0, 400, 239, 95, 95, 48.0f, 48.0f),
		new SpriteFrame(0, 181, 41, 127, 91, 64.0f, 46.0f),
		new SpriteFrame(0, 511, 0, 83, 99, 42.0f, 50.0f),
		new SpriteFrame(0, 400, 336, 95, 95, 48.0f, 48.0f),
		new SpriteFrame(0, 846, 675, 38, 32, 0.0f, 16.5f),
		new SpriteFrame(0, 971, 261, 27, 99, 14.0f, 50.0f),
		new SpriteFrame(0, 93, 447, 83, 62, 42.0f, 31.5f),
		new SpriteFrame(0, 378, 433, 83, 62, 42.0f, 31.5f),
		new SpriteFrame(0, 766, 79, 83, 62, 42.0f, 31.5f),
		new SpriteFrame(0, 687, 160, 83, 62, 42.0f, 31.5f),
		new SpriteFrame(0, 576, 271, 83, 62, 42.0f, 31.5f),
		new SpriteFrame(0, 497, 350, 83, 62, 42.0f, 31.5f),
		new SpriteFrame(0, 859, 0, 83, 62, 42.0f, 31.5f),
		new SpriteFrame(0, 463, 433, 83, 62, 42.0f, 31.5f),
		new SpriteFrame(0, 661, 224, 83, 62, 42.0f, 31.5f),
		new SpriteFrame(0, 859, 64, 83, 62, 42.0f, 31.5f),
		new SpriteFrame(0, 168, 877, 10, 19, 5.5f, 10.0f),
		new SpriteFrame(0, 577, 632, 10, 19, 5.5f, 10.0f),
		new SpriteFrame(0, 292, 138, 99, 99, 50.0f, 50.0f),
		new SpriteFrame(0, 938, 619, 33, 33, 17.0f, 17.0f),
		new SpriteFrame(0, 211, 512, 57, 57, 29.0f, 29.0f),
		new SpriteFrame(0, 181, 134, 109, 109, 55.0f, 110.0f),
		new SpriteFrame(0, 778, 0, 79, 69, 40.0f, 70.0f),
		new SpriteFrame(0, 61, 493, 17, 13, 0.0f, 7.0f),
		new SpriteFrame(0, 622, 511, 17, 13, 0.0f, 7.0f),
		new SpriteFrame(0, 865, 814, 29, 29, 15.0f, 15.0f),
		new SpriteFrame(0, 951, 730, 29, 29, 15.0f, 15.0f),
		new SpriteFrame(0, 813, 875, 29, 29, 15.0f, 15.0f),
		new SpriteFrame(0, 700, 989, 29, 29, 15.0f, 15.0f),
		new SpriteFrame(0, 440, 609, 49, 49, 25.0f, 25.0f),
		new SpriteFrame(0, 590, 172, 37, 17, 0.0f, 9.0f),
		new SpriteFrame(0, 497, 414, 37, 17, 0.0f, 9.0f),
		new SpriteFrame(0, 348, 995, 37, 17, 0.0f, 9.0f),
		new SpriteFrame(0, 158, 1005, 17, 13, 0.0f, 7.0f),
		new SpriteFrame(0, 397, 779, 17, 13, 0.0f, 7.0f),
		new SpriteFrame(0, 988, 698, 29, 29, 15.0f, 15.0f),
		new SpriteFrame(0, 899, 792, 29, 29, 15.0f, 15.0f),
		new SpriteFrame(0, 117, 934, 49, 49, 25.0f, 25.0f),
		new SpriteFrame(0, 39, 992, 13, 17, 7.0f, 0.0f),
		new SpriteFrame(0, 641, 511, 13, 17, 7.0f, 0.0f),
		new SpriteFrame(0, 505, 881, 39, 39, 20.0f, 20.0f),
		new SpriteFrame(0, 642, 738, 39, 39, 20.0f, 20.0f),
		new SpriteFrame(0, 817, 554, 39, 39, 20.0f, 20.0f),
		new SpriteFrame(0, 881, 505, 39, 39, 20.0f, 20.0f),
		new SpriteFrame(0, 886, 671, 33, 33, 17.0f, 17.0f),
		new SpriteFrame(0, 744, 804, 33, 33, 17.0f, 17.0f),
		new SpriteFrame(0, 232, 795, 49, 49, 25.0f, 25.0f),
		new SpriteFrame(0, 317, 729, 49, 49, 25.0f, 25.0f),
		new SpriteFrame(0, 560, 835, 39, 39, 20.0f, 20.0f),
		new SpriteFrame(0, 93, 424, 3, 16, 2.0f, 8.5f),
		new SpriteFrame(0, 492, 83, 0, 49, 0.5f, 25.0f),
		new SpriteFrame(0, 310, 41, 199, 19, 0.0f, 10.0f),
		new SpriteFrame(0, 310, 62, 199, 19, 0.0f, 10.0f),
		new SpriteFrame(0, 438, 552, 49, 55, 25.0f, 28.0f),
		new SpriteFrame(0, 493, 497, 49, 55, 25.0f, 28.0f),
		new SpriteFrame(0, 181, 793, 49, 55, 25.0f, 28.0f),
		new SpriteFrame(0, 117, 877, 49, 55, 25.0f, 28.0f),
		new SpriteFrame(0, 603, 790, 39, 39, 20.0f, 20.0f),
		new SpriteFrame(0, 453, 932, 39, 39, 20.0f, 20.0f),
		new SpriteFrame(0, 725, 683, 39, 39, 20.0f, 20.0f),
		new SpriteFrame(0, 766, 642, 39, 39, 20.0f, 20.0f),
		new SpriteFrame(0, 108, 985, 48, 36, 24.5f, 18.5f),
		new SpriteFrame(0, 317, 911, 48, 36, 24.5f, 18.5f),
		new SpriteFrame(0, 202, 745, 59, 46, 0.0f, 23.5f),
		new SpriteFrame(0, 120, 829, 59, 46, 0.0f, 23.5f),
		new SpriteFrame(0, 326, 627, 59, 46, 0.0f, 23.5f),
		new SpriteFrame(0, 56, 909, 59, 46, 0.0f, 23.5f),
		new SpriteFrame(0, 991, 154, 29, 105, 15.0f, 53.0f),
		new SpriteFrame(0, 871, 361, 29, 105, 15.0f, 53.0f),
		new SpriteFrame(0, 940, 292, 29, 105, 15.0f, 53.0f),
		new SpriteFrame(0, 178, 689, 13, 21, 7.0f, 0.0f),
		new SpriteFrame(0, 815, 595, 39, 39, 20.0f, 20.0f),
		new SpriteFrame(0, 858, 554, 39, 39, 20.0f, 20.0f),
		new SpriteFrame(0, 683, 738, 39, 39, 20.0f, 20.0f),
		new SpriteFrame(0, 444, 973, 39, 39, 20.0f, 20.0f),
		new SpriteFrame(0, 494, 932, 39, 39, 20.0f, 20.0f),
		new SpriteFrame(0, 922, 505, 39, 39, 20.0f, 20.0f),
		new SpriteFrame(0, 546, 878, 39, 39, 20.0f, 20.0f),
		new SpriteFrame(0, 974, 440, 39, 39, 20.0f, 20.0f),
		new SpriteFrame(0, 603, 831, 39, 39, 20.0f, 20.0f),
		new SpriteFrame(0, 644, 779, 39, 39, 20.0f, 20.0f),
		new SpriteFrame(0, 746, 224, 77, 61, 39.0f, 31.0f),
		new SpriteFrame(0, 548, 414, 77, 61, 39.0f, 31.0f),
		new SpriteFrame(0, 708, 854, 33, 33, 17.0f, 17.0f),
		new SpriteFrame(0, 804, 755, 33, 33, 17.0f, 17.0f),
		new SpriteFrame(0, 596, 969, 33, 33, 17.0f, 17.0f),
		new SpriteFrame(0, 977, 593, 33, 33, 17.0f, 17.0f),
		new SpriteFrame(0, 666, 906, 33, 33, 17.0f, 17.0f),
		new SpriteFrame(0, 744, 839, 33, 33, 17.0f, 17.0f),
		new SpriteFrame(0, 779, 799, 33, 33, 17.0f, 17.0f),
		new SpriteFrame(0, 842, 745, 33, 33, 17.0f, 17.0f),
		new SpriteFrame(0, 882, 709, 33, 33, 17.0f, 17.0f),
		new SpriteFrame(0, 924, 654, 33, 33, 17.0f, 17.0f),
		new SpriteFrame(0, 393, 138, 99, 99, 50.0f, 50.0f),
		new SpriteFrame(0, 0, 222, 99, 99, 50.0f, 50.0f),
		new SpriteFrame(0, 145, 712, 55, 55, 28.0f, 28.0f),
		new SpriteFrame(0, 944, 0, 55, 85, 28.0f, 43.0f),
		new SpriteFrame(0, 661, 288, 55, 85, 28.0f, 43.0f),
		new SpriteFrame(0, 426, 21, 61, 6, 31.0f, 3.5f),
		new SpriteFrame(0, 902, 361, 29, 91, 15.0f, 46.0f),
		new SpriteFrame(0, 270, 944, 43, 43, 22.0f, 22.0f),
		new SpriteFrame(0, 705, 511, 43, 43, 22.0f, 22.0f),
		new SpriteFrame(0, 922, 128, 15, 24, 8.0f, 12.5f),
		new SpriteFrame(0, 494, 83, 15, 15, 8.0f, 8.0f),
		new SpriteFrame(0, 101, 222, 68, 19, 34.5f, 10.0f),
		new SpriteFrame(0, 387, 662, 19, 11, 10.0f, 6.0f),
		new SpriteFrame(0, 850, 199, 19, 11, 10.0f, 6.0f),
		new SpriteFrame(0, 644, 820, 37, 37, 19.0f, 19.0f),
		new SpriteFrame(0, 466, 752, 43, 43, 22.0f, 22.0f),
		new SpriteFrame(0, 381, 863, 43, 43, 22.0f, 22.0f),
		new SpriteFrame(0, 427, 799, 43, 43, 22.0f, 22.0f),
		new SpriteFrame(0, 798, 906, 29, 29, 15.0f, 15.0f),
		new SpriteFrame(0, 0, 992, 37, 29, 19.0f, 15.0f),
		new SpriteFrame(0, 33, 796, 16, 24, 8.5f, 12.5f),
		new SpriteFrame(0, 655, 172, 30, 30, 15.5f, 15.5f),
		new SpriteFrame(0, 844, 845, 29, 29, 15.0f, 15.0f),
		new SpriteFrame(0, 765, 942, 29, 29, 15.0f, 15.0f),
		new SpriteFrame(0, 885, 636, 37, 33, 19.0f, 17.0f),
		new SpriteFrame(0, 56, 828, 30, 23, 15.5f, 12.0f),
		new SpriteFrame(0, 736, 975, 29, 29, 15.0f, 15.0f),
		new SpriteFrame(0, 542, 632, 33, 25, 17.0f, 13.0f),
		new SpriteFrame(0, 33, 737, 54, 57, 27.5f, 29.0f),
		new SpriteFrame(0, 122, 653, 54, 57, 27.5f, 29.0f),
		new SpriteFrame(0, 183, 571, 54, 57, 27.5f, 29.0f),
		new SpriteFrame(0, 270, 512, 54, 57, 27.5f, 29.0f),
		new SpriteFrame(0, 239, 571, 54, 57, 27.5f, 29.0f),
		new SpriteFrame(0, 334, 817, 45, 45, 23.0f, 23.0f),
		new SpriteFrame(0, 595, 567, 45, 45, 23.0f, 23.0f),
		new SpriteFrame(0, 419, 752, 45, 45, 23.0f, 23.0f),
		new SpriteFrame(0, 471, 701, 45, 45, 23.0f, 23.0f),
		new SpriteFrame(0, 270, 897, 45, 45, 23.0f, 23.0f),
		new SpriteFrame(0, 219, 954, 45, 45, 23.0f, 23.0f),
		new SpriteFrame(0, 658, 511, 45, 45, 23.0f, 23.0f),
		new SpriteFrame(0, 334, 864, 45, 45, 23.0f, 23.0f),
		new SpriteFrame(0, 904, 854, 25, 31, 13.0f, 16.0f),
		new SpriteFrame(0, 219, 1001, 38, 19, 19.5f, 10.0f),
		new SpriteFrame(0, 606, 703, 31, 31, 16.0f, 16.0f),
		new SpriteFrame(0, 56, 796, 30, 30, 15.5f, 15.5f),
		new SpriteFrame(0, 940, 761, 29, 29, 15.0f, 15.0f),
		new SpriteFrame(0, 982, 730, 25, 33, 13.0f, 17.0f),
		new SpriteFrame(0, 921, 689, 32, 32, 16.5f, 16.5f),
		new SpriteFrame(0, 779, 834, 32, 32, 16.5f, 16.5f),
		new SpriteFrame(0, 814, 790, 32, 32, 16.5f, 16.5f),
		new SpriteFrame(0, 743, 874, 32, 32, 16.5f, 16.5f),
		new SpriteFrame(0, 877, 745, 32, 32, 16.5f, 16.5f),
		new SpriteFrame(0, 938, 585, 37, 32, 19.0f, 16.5f),
		new SpriteFrame(0, 935, 823, 27, 27, 14.0f, 14.0f),
		new SpriteFrame(0, 736, 941, 27, 32, 14.0f, 16.5f),
		new SpriteFrame(0, 649, 872, 39, 32, 20.0f, 16.5f),
		new SpriteFrame(0, 911, 757, 27, 33, 14.0f, 17.0f),
		new SpriteFrame(0, 807, 636, 37, 41, 19.0f, 21.0f),
		new SpriteFrame(0, 701, 924, 32, 32, 16.5f, 16.5f),
		new SpriteFrame(0, 769, 908, 27, 32, 14.0f, 16.5f),
		new SpriteFrame(0, 143, 563, 36, 26, 18.5f, 13.5f),
		new SpriteFrame(0, 0, 424, 91, 67, 46.0f, 34.0f),
		new SpriteFrame(0, 202, 443, 91, 67, 46.0f, 34.0f),
		new SpriteFrame(0, 183, 630, 54, 57, 27.5f, 29.0f),
		new SpriteFrame(0, 0, 822, 54, 57, 27.5f, 29.0f),
		new SpriteFrame(0, 89, 714, 54, 57, 27.5f, 29.0f),
		new SpriteFrame(0, 326, 512, 54, 57, 27.5f, 29.0f),
		new SpriteFrame(0, 582, 335, 76, 67, 0.0f, 34.0f),
		new SpriteFrame(0, 772, 143, 76, 67, 0.0f, 34.0f),
		new SpriteFrame(0, 944, 87, 71, 65, 0.0f, 33.0f),
		new SpriteFrame(0, 660, 375, 71, 65, 0.0f, 33.0f),
		new SpriteFrame(0, 825, 212, 71, 65, 0.0f, 33.0f),
		new SpriteFrame(0, 789, 287, 71, 65, 0.0f, 33.0f),
		new SpriteFrame(0, 585, 101, 3, 76, 0.0f, 0.0f),
		new SpriteFrame(0, 971, 362, 46, 76, 23.5f, 38.5f),
		new SpriteFrame(0, 875, 845, 27, 31, 14.0f, 16.0f),
		new SpriteFrame(0, 844, 876, 27, 31, 14.0f, 16.0f),
		new SpriteFrame(0, 459, 83, 31, 51, 16.0f, 26.0f),
		new SpriteFrame(0, 639, 614, 31, 51, 16.0f, 26.0f),
		new SpriteFrame(0, 736, 908, 31, 31, 16.0f, 16.0f),
		new SpriteFrame(0, 955, 697, 31, 31, 16.0f, 16.0f),
		new SpriteFrame(0, 601, 477, 19, 50, 10.0f, 25.5f),
		new SpriteFrame(0, 558, 958, 19, 50, 10.0f, 25.5f),
		new SpriteFrame(0, 426, 0, 79, 19, 40.0f, 10.0f),
		new SpriteFrame(0, 489, 21, 17, 17, 9.0f, 9.0f),
		new SpriteFrame(0, 629, 172, 17, 17, 9.0f, 9.0f),
		new SpriteFrame(0, 701, 889, 33, 33, 17.0f, 17.0f),
		new SpriteFrame(0, 631, 962, 33, 33, 17.0f, 17.0f),
		new SpriteFrame(0, 171, 222, 4, 21, 0.0f, 0.0f),
		new SpriteFrame(0, 177, 222, 2, 21, 0.0f, 0.0f),
		new SpriteFrame(0, 61, 511, 39, 79, 20.0f, 40.0f),
		new SpriteFrame(0, 102, 511, 39, 79, 20.0f, 40.0f),
		new SpriteFrame(0, 177, 1005, 15, 15, 8.0f, 8.0f),
		new SpriteFrame(0, 967, 223, 15, 15, 8.0f, 8.0f),
		new SpriteFrame(0, 313, 675, 52, 52, 26.5f, 26.5f),
		new SpriteFrame(0, 263, 741, 52, 52, 26.5f, 26.5f),
		new SpriteFrame(0, 688, 558, 41, 41, 21.0f, 21.0f),
		new SpriteFrame(0, 973, 628, 33, 33, 17.0f, 17.0f),
		new SpriteFrame(0, 666, 941, 33, 33, 17.0f, 17.0f),
		new SpriteFrame(0, 959, 663, 32, 32, 16.5f, 16.5f),
		new SpriteFrame(0, 518, 706, 41, 41, 21.0f, 21.0f),
		new SpriteFrame(0, 178, 447, 15, 63, 8.0f, 32.0f),
		new SpriteFrame(0, 108, 957, 7, 22, 4.0f, 11.5f),
		new SpriteFrame(0, 590, 101, 3, 31, 0.0f, 0.0f),
		new SpriteFrame(0, 452, 29, 12, 3, 0.0f, 0.0f),
		new SpriteFrame(0, 472, 881, 31, 49, 16.0f, 25.0f),
		new SpriteFrame(0, 195, 447, 4, 49, 2.5f, 25.0f),
		new SpriteFrame(0, 930, 792, 29, 29, 15.0f, 15.0f),
		new SpriteFrame(0, 873, 878, 28, 29, 14.5f, 15.0f),
		new SpriteFrame(0, 627, 404, 27, 24, 14.0f, 12.5f),
		new SpriteFrame(0, 266, 989, 41, 31, 21.0f, 16.0f),
		new SpriteFrame(0, 452, 34, 5, 5, 0.0f, 0.0f),
		new SpriteFrame(0, 814, 824, 15, 49, 8.0f, 25.0f),
		new SpriteFrame(0, 848, 780, 15, 49, 8.0f, 25.0f),
		new SpriteFrame(0, 0, 737, 31, 83, 16.0f, 42.0f),
		new SpriteFrame(0, 283, 795, 49, 49, 25.0f, 25.0f),
		new SpriteFrame(0, 80, 493, 3, 15, 2.0f, 8.0f),
		new SpriteFrame(0, 750, 511, 43, 39, 22.0f, 20.0f),
		new SpriteFrame(0, 511, 749, 43, 39, 22.0f, 20.0f),
		new SpriteFrame(0, 315, 949, 43, 39, 22.0f, 20.0f),
		new SpriteFrame(0, 561, 706, 43, 39, 22.0f, 20.0f),
		new SpriteFrame(0, 427, 844, 43, 39, 22.0f, 20.0f),
		new SpriteFrame(0, 472, 797, 43, 39, 22.0f, 20.0f),
		new SpriteFrame(0, 367, 911, 43, 39, 22.0f, 20.0f),
		new SpriteFrame(0, 672, 613, 43, 39, 22.0f, 20.0f),
		new SpriteFrame(0, 933, 399, 27, 49, 14.0f, 25.0f),
		new SpriteFrame(0, 381, 817, 44, 44, 22.5f, 22.5f),
		new SpriteFrame(0, 593, 614, 44, 44, 22.5f, 22.5f),
		new SpriteFrame(0, 642, 567, 44, 44, 22.5f, 22.5f),
		new SpriteFrame(0, 550, 660, 44, 44, 22.5f, 22.5f),
		new SpriteFrame(0, 309, 990, 37, 29, 19.0f, 15.0f),
		new SpriteFrame(0, 55, 957, 51, 51, 26.0f, 26.0f),
		new SpriteFrame(0, 387, 609, 51, 51, 26.0f, 26.0f),
		new SpriteFrame(0, 1001, 0, 21, 52, 11.0f, 26.5f),
		new SpriteFrame(0, 1000, 261, 21, 52, 11.0f, 26.5f),
		new SpriteFrame(0, 587, 915, 21, 52, 11.0f, 26.5f),
		new SpriteFrame(0, 626, 872, 21, 52, 11.0f, 26.5f),
		new SpriteFrame(0, 685, 818, 21, 52, 11.0f, 26.5f),
		new SpriteFrame(0, 535, 958, 21, 52, 11.0f, 26.5f),
		new SpriteFrame(0, 649, 906, 15, 52, 8.0f, 26.5f),
		new SpriteFrame(0, 579, 969, 15, 52, 8.0f, 26.5f),
		new SpriteFrame(0, 596, 660, 41, 41, 21.0f, 21.0f),
		new SpriteFrame(0, 731, 556, 41, 41, 21.0f, 21.0f),
		new SpriteFrame(0, 556, 749, 41, 41, 21.0f, 21.0f),
		new SpriteFrame(0, 795, 497, 41, 41, 21.0f, 21.0f),
		new SpriteFrame(0, 639, 667, 41, 41, 21.0f, 21.0f),
		new SpriteFrame(0, 472, 838, 41, 41, 21.0f, 21.0f),
		new SpriteFrame(0, 426, 885, 41, 41, 21.0f, 21.0f),
		new SpriteFrame(0, 517, 792, 41, 41, 21.0f, 21.0f),
		new SpriteFrame(0, 360, 952, 41, 41, 21.0f, 21.0f),
		new SpriteFrame(0, 731, 599, 41, 41, 21.0f, 21.0f),
		new SpriteFrame(0, 774, 552, 41, 41, 21.0f, 21.0f),
		new SpriteFrame(0, 838, 468, 41, 41, 21.0f, 21.0f),
		new SpriteFrame(0, 599, 747, 41, 41, 21.0f, 21.0f),
		new SpriteFrame(0, 838, 511, 41, 41, 21.0f, 21.0f),
		new SpriteFrame(0, 682, 654, 41, 41, 21.0f, 21.0f),
		new SpriteFrame(0, 517, 835, 41, 41, 21.0f, 21.0f),
		new SpriteFrame(0, 143, 512, 66, 49, 33.5f, 25.0f),
		new SpriteFrame(0, 397, 794, 15, 15, 8.0f, 8.0f),
		new SpriteFrame(0, 310, 83, 147, 53, 0.0f, 27.0f),
		new SpriteFrame(0, 0, 323, 99, 99, 50.0f, 50.0f),
		new SpriteFrame(0, 101, 245, 99, 99, 50.0f, 50.0f),
		new SpriteFrame(0, 699, 0, 77, 77, 39.0f, 39.0f),
		new SpriteFrame(0, 497, 192, 77, 77, 39.0f, 39.0f),
		new SpriteFrame(0, 299, 433, 77, 77, 39.0f, 39.0f),
		new SpriteFrame(0, 497, 271, 77, 77, 39.0f, 39.0f),
		new SpriteFrame(0, 834, 423, 35, 35, 18.0f, 18.0f),
		new SpriteFrame(0, 977, 520, 35, 35, 18.0f, 18.0f),
		new SpriteFrame(0, 101, 346, 99, 99, 50.0f, 50.0f),
		new SpriteFrame(0, 202, 245, 99, 99, 50.0f, 50.0f),
		new SpriteFrame(0, 666, 976, 32, 32, 16.5f, 16.5f),
		new SpriteFrame(0, 295, 652, 27, 19, 14.0f, 10.0f),
		new SpriteFrame(0, 441, 29, 9, 9, 5.0f, 5.0f),
		new SpriteFrame(0, 459, 34, 4, 4, 2.5f, 2.5f),
		new SpriteFrame(0, 685, 779, 37, 37, 19.0f, 19.0f),
		new SpriteFrame(0, 546, 919, 37, 37, 19.0f, 19.0f),
		new SpriteFrame(0, 194, 1005, 14, 16, 7.5f, 8.5f),
		new SpriteFrame(0, 967, 240, 14, 16, 7.5f, 8.5f),
		new SpriteFrame(0, 766, 683, 39, 39, 20.0f, 20.0f),
		new SpriteFrame(0, 438, 497, 53, 53, 27.0f, 27.0f),
		new SpriteFrame(0, 0, 937, 53, 53, 27.0f, 27.0f),
		new SpriteFrame(0, 798, 937, 29, 29, 15.0f, 15.0f),
		new SpriteFrame(0, 596, 1004, 37, 17, 19.0f, 9.0f),
		new SpriteFrame(0, 807, 718, 33, 35, 17.0f, 18.0f),
		new SpriteFrame(0, 1001, 54, 19, 19, 10.0f, 10.0f),
		new SpriteFrame(0, 708, 818, 34, 34, 17.5f, 17.5f),
		new SpriteFrame(0, 765, 763, 34, 34, 17.5f, 17.5f),
		new SpriteFrame(0, 977, 557, 34, 34, 17.5f, 17.5f),
		new SpriteFrame(0, 587, 876, 37, 37, 19.0f, 19.0f),
		new SpriteFrame(0, 655, 204, 17, 17, 9.0f, 9.0f),
		new SpriteFrame(0, 176, 769, 17, 17, 9.0f, 9.0f),
		new SpriteFrame(0, 846, 636, 37, 37, 19.0f, 19.0f),
		new SpriteFrame(0, 917, 723, 32, 32, 16.5f, 16.5f),
		new SpriteFrame(0, 767, 973, 29, 29, 15.0f, 15.0f),
		new SpriteFrame(0, 851, 128, 69, 69, 35.0f, 35.0f),
		new SpriteFrame(0, 718, 288, 69, 69, 35.0f, 35.0f),
		new SpriteFrame(0, 426, 29, 13, 6, 7.0f, 3.5f),
		new SpriteFrame(0, 544, 530, 49, 49, 25.0f, 25.0f),
		new SpriteFrame(0, 168, 903, 49, 49, 25.0f, 25.0f),
		new SpriteFrame(0, 234, 846, 49, 49, 25.0f, 25.0f),
		new SpriteFrame(0, 902, 454, 70, 49, 35.5f, 25.0f),
		new SpriteFrame(0, 724, 724, 39, 39, 20.0f, 20.0f),
		new SpriteFrame(0, 856, 595, 39, 39, 20.0f, 20.0f),
		new SpriteFrame(0, 0, 0, 424, 39, 212.5f, 20.0f),
		new SpriteFrame(0, 548, 477, 51, 51, 26.0f, 26.0f),
		new SpriteFrame(0, 181, 850, 51, 51, 26.0f, 26.0f),
		new SpriteFrame(0, 367, 675, 51, 51, 26.0f, 26.0f),
		new SpriteFrame(0, 489, 554, 51, 51, 26.0f, 26.0f),
		new SpriteFrame(0, 993, 663, 29, 33, 15.0f, 17.0f),
		new SpriteFrame(0, 899, 585, 37, 37, 19.0f, 19.0f),
		new SpriteFrame(0, 938, 546, 37, 37, 19.0f, 19.0f),
		new SpriteFrame(0, 807, 679, 37, 37, 19.0f, 19.0f),
		new SpriteFrame(0, 724, 765, 37, 37, 19.0f, 19.0f),
		new SpriteFrame(0, 765, 724, 37, 37, 19.0f, 19.0f),
		new SpriteFrame(0, 971, 765, 29, 29, 15.0f, 15.0f),
		new SpriteFrame(0, 483, 660, 65, 29, 33.0f, 15.0f),
		new SpriteFrame(0, 701, 958, 33, 29, 17.0f, 15.0f),
		new SpriteFrame(0, 494, 101, 89, 89, 45.0f, 45.0f),
		new SpriteFrame(0, 596, 81, 89, 89, 45.0f, 45.0f),
		new SpriteFrame(0, 576, 192, 77, 77, 39.0f, 39.0f),
		new SpriteFrame(0, 687, 81, 77, 77, 39.0f, 39.0f),
		new SpriteFrame(0, 560, 792, 41, 41, 21.0f, 21.0f),
		new SpriteFrame(0, 466, 29, 4, 4, 2.5f, 2.5f),
		new SpriteFrame(0, 865, 780, 32, 32, 16.5f, 16.5f),
		new SpriteFrame(0, 56, 854, 53, 53, 27.0f, 27.0f),
		new SpriteFrame(0, 258, 686, 53, 53, 27.0f, 27.0f),
		new SpriteFrame(0, 89, 773, 29, 79, 15.0f, 40.0f),
		new SpriteFrame(0, 295, 571, 29, 79, 15.0f, 40.0f),
		new SpriteFrame(0, 610, 926, 34, 34, 17.5f, 17.5f),
		new SpriteFrame(0, 846, 709, 34, 34, 17.5f, 17.5f),
		new SpriteFrame(0, 239, 630, 54, 54, 27.5f, 27.5f),
		new SpriteFrame(0, 0, 881, 54, 54, 27.5f, 27.5f),
		new SpriteFrame(0, 120, 773, 54, 54, 27.5f, 27.5f),
		new SpriteFrame(0, 382, 497, 54, 54, 27.5f, 27.5f),
		new SpriteFrame(0, 326, 571, 54, 54, 27.5f, 27.5f),
		new SpriteFrame(0, 202, 689, 54, 54, 27.5f, 27.5f),
		new SpriteFrame(0, 0, 615, 59, 59, 30.0f, 30.0f),
		new SpriteFrame(0, 718, 359, 13, 13, 7.0f, 7.0f),
		new SpriteFrame(0, 904, 823, 29, 29, 15.0f, 15.0f),
		new SpriteFrame(0, 829, 909, 29, 29, 15.0f, 15.0f),
		new SpriteFrame(0, 420, 662, 61, 37, 31.0f, 19.0f),
		new SpriteFrame(0, 368, 728, 49, 49, 25.0f, 25.0f),
		new SpriteFrame(0, 491, 607, 49, 49, 25.0f, 25.0f),
		new SpriteFrame(0, 420, 701, 49, 49, 25.0f, 25.0f),
		new SpriteFrame(0, 61, 592, 59, 59, 30.0f, 30.0f),
		new SpriteFrame(0, 0, 676, 59, 59, 30.0f, 30.0f),
		new SpriteFrame(0, 122, 592, 59, 59, 30.0f, 30.0f),
		new SpriteFrame(0, 61, 653, 59, 59, 30.0f, 30.0f),
		new SpriteFrame(0, 168, 954, 49, 49, 25.0f, 25.0f),
		new SpriteFrame(0, 219, 903, 49, 49, 25.0f, 25.0f),
		new SpriteFrame(0, 542, 581, 49, 49, 25.0f, 25.0f),
		new SpriteFrame(0, 779, 868, 32, 32, 16.5f, 16.5f)
	};

	/**
	 * Raw resource IDs, one per texture, taken from the R class imported from com.weldedex.xui.
	 * The trailing comma after the only element is legal Java and adds no entry, so the array has
	 * length 1. Its length is what getTextureCount reports.
	 */
	private static final int[] resourceIds = new int[] {
		R.raw.camera0,
	};

	
	/**
	 * Passes the Context to TextureAtlas unchanged. Nothing else is set up here, because all frame
	 * and texture data already lives in the shared static tables.
	 */
	public CommonSprite(Context context) {
		super(context);
	}

	/**
	 * Reports how many rows the frame table holds. getFrame accepts exactly the indices from 0 up
	 * to one less than this value.
	 */
	@Override
	protected final int getFrameCount() {
		// Tracks the table automatically, so adding or removing a row needs no change here, though
		// the indices used in onReset may still need updating.
		return frames.length;
	}

	/**
	 * Looks up a frame by its position in the static table.
	 */
	@Override
	protected final SpriteFrame getFrame(int frameIndex) {
		// Returns the element stored in the shared static array rather than building a new
		// SpriteFrame, so every CommonSprite instance gets the very same object for a given index.
		// A negative index, or one at or above getFrameCount, throws
		// ArrayIndexOutOfBoundsException.
		return frames[frameIndex];
	}

	/**
	 * Number of textures, which is 1 because resourceIds holds a single ID.
	 */
	@Override
	protected final int getTextureCount() {
		// Counted from resourceIds rather than from the width or height arrays. Those arrays must
		// therefore be at least this long, or the size getters fail for the higher indices.
		return resourceIds.length;
	}

	/**
	 * Maps a texture index to its raw resource ID.
	 */
	@Override
	protected final int getResourceId(int textureIndex) {
		// Index 0 yields R.raw.camera0. Any other index throws ArrayIndexOutOfBoundsException,
		// because the array holds one entry.
		return resourceIds[textureIndex];
	}

	// Sets up the stretch behaviour of individual frames by index.
	@Override
	public final void onReset() {
		get(12).stretchVertically();
		get(13).stretchVertically();
		get(67).stretchVertically();
		get(68).stretchVertically();
		get(52).stretchHorizontally();
		get(53).stretchHorizontally();
		get(62).stretchHorizontally();
		get(63).stretchHorizontally();
		get(92).stretchHorizontally();
		get(93).stretchHorizontally();
		get(94).stretchHorizontally();
		get(95).stretchHorizontally();
		get(59).setStretchRange(0.2f, 0.8f);
		get(60).setStretchRange(0.2f, 0.8f);
		get(61).setStretchRange(0.2f, 0.8f);
		get(81).stretchHorizontally();
		get(80).stretchHorizontally();
		get(344).stretchHorizontally();
		get(128).setStretchRange(0.4f, 0.6f);
		get(189).stretchHorizontally();
		get(190).stretchHorizontally();
		get(210).stretchToWidth(480.0f, 0.5f, 0.5f);
		get(211).setStretchSize(480.0f, 30.0f);
		get(96).stretchToWidth(106.0f, 0.5f, 0.5f);
		get(98).stretchToWidth(105.0f, 0.5f, 0.5f);
		get(97).stretchToWidth(106.0f, 0.5f, 0.5f);
		get(99).stretchToWidth(74.0f, 0.5f, 0.5f);
		get(195).stretchToWidth(480.0f, 0.5f, 0.5f);
		get(196).stretchToWidth(89.0f, 0.33f, 0.66f);
		get(214).setStretchSize(104.0f, 92.0f);
		get(215).setStretchSize(223.0f, 92.0f);
		get(228).setStretchRange(0.5f, 0.5f);
		get(227).setStretchRange(0.5f, 0.5f);
		get(225).setStretchSize(480.0f, 92.0f);
		get(226).setStretchSize(14.0f, 92.0f);
		get(217).stretchVertically();
		get(216).stretchVertically();
		get(233).stretchToWidth(480.0f, 0.5f, 0.5f);
		get(255).stretchToWidth(66.0f, 0.3f, 0.7f);
		get(256).stretchToWidth(66.0f, 0.3f, 0.7f);
		get(257).stretchToWidth(66.0f, 0.3f, 0.7f);
		get(258).stretchToWidth(66.0f, 0.3f, 0.7f);
		get(259).stretchToWidth(66.0f, 0.3f, 0.7f);
		get(260).stretchToWidth(66.0f, 0.3f, 0.7f);
		get(261).stretchToWidth(66.0f, 0.3f, 0.7f);
		get(262).stretchToWidth(66.0f, 0.3f, 0.7f);
		get(247).stretchToWidth(66.667f, 0.5f, 0.5f);
		get(234).setStretchRange(0.4f, 0.6f);
		get(235).setStretchRange(0.4f, 0.6f);
		get(236).stretchToWidth(84.0f, 0.5f, 0.5f);
		get(110).stretchToWidth(282.0f, 0.5f, 0.5f);
		get(111).stretchToWidth(282.0f, 0.5f, 0.5f);
	}

	/**
	 * Width of the texture at the given index, read from the parallel width table.
	 */
	@Override
	protected final float getTextureWidth(int textureIndex) {
		// Returns 1024.0f for index 0, the only valid index. The value is a float because the
		// table is declared as float[] even though it holds a whole number.
		return textureWidths[textureIndex];
	}

	/**
	 * Height of the texture at the given index, read from the parallel height table.
	 */
	@Override
	protected final float getTextureHeight(int textureIndex) {
		// Returns 1024.0f for index 0. Any index outside the one-entry table throws
		// ArrayIndexOutOfBoundsException, just like the width getter.
		return textureHeights[textureIndex];
	}
	
}
