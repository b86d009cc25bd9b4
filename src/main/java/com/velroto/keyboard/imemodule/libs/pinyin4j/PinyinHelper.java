/*
 * Maps Chinese text to pinyin by walking a trie keyed by each character's code in uppercase hex.
 * From position j the walk follows nodes while the input keeps matching and remembers the last
 * node that holds pinyin; temp is the index where that match ends. The next pass starts at temp +
 * 1. parsePinyinString splits the matched entry into syllables. The three methods differ only in
 * what they emit for each syllable.
 */
package com.velroto.keyboard.imemodule.libs.pinyin4j;

import com.velroto.keyboard.imemodule.libs.pinyin4j.format.HanyuPinyinOutputFormat;
import com.velroto.keyboard.imemodule.libs.pinyin4j.multipinyin.Trie;

/**
 * Converts Chinese text to Hanyu Pinyin, matching the longest word found in
 * the pinyin trie at each position.
 */
public class PinyinHelper {
	/**
	 * User should not instantiate it directly.
	 */
	private PinyinHelper() {
	}

	/**
	 * Returns the first letters of the pinyin of the text. Letters without
	 * pinyin are kept as they are. Stops once four or more letters are
	 * collected.
	 */
	public static String getPinYinHeadChar(String str) {
		// Carries the match found in one pass; it is reset to null at the end of each pass so one
		// word's match never reaches the next position.
		String Pinyin = null;
		String convert = "";
		ChineseToPinyinResource instance = ChineseToPinyinResource
				.getInstance();
		int temp;
		// continue after the longest matched word
		for (int j = 0; j < str.length(); j = temp + 1) {
			char word = str.charAt(j);
			int length = str.length();
			Trie node = instance.getUnicodeToHanyuPinyinTable();
			int i = j;
			// If nothing matches, temp stays at j and the loop advances by one character.
			temp = j;
			do {
				// For example, the character 'A' (code 65) is looked up under the key "41".
				node = node.get(Integer
						.toHexString((int) word).toUpperCase());
				if (null != node) {
					if (node.getPinyin() != null) {
						Pinyin = node.getPinyin();
						temp = i;
					}
					node = node.getNextTire();
				}
				i++;
				// Reaching the end of the string ends the walk even if the trie could go deeper.
				if (i < length) {
					word = str.charAt(i);
				} else {
					break;
				}
			} while (node != null);

			if (null != Pinyin) {
				// Pinyin mapping item exists
				String[] tempArr = instance
						.parsePinyinString(Pinyin);
				if (tempArr != null) {
					for (String s : tempArr) {
						convert += s.charAt(0);// 待返回的字符串变量
						// A one-character match adds only the first letter of its first reading; a
						// match of several characters adds one letter per syllable.
						if (j == temp) {
							break;
						}
					}
				}

			} else {
				// An unmatched character is kept only if it is a letter; digits and punctuation
				// are dropped.
				if (Character.isLetter(str.charAt(j))) {
					convert = convert + str.charAt(j);
				}
			}
			// The check runs after each whole word, so the result can exceed four, e.g. three
			// letters plus a two-syllable word gives five.
			if (convert.length()>=4){
				return convert;
			}
			Pinyin = null;
		}
		return convert;
	}

	/**
	 * Converts the text to pinyin, putting the separator between syllables.
	 * Characters without pinyin are left out.
	 */
	public static String toHanYuPinyin(String str,
			HanyuPinyinOutputFormat outputFormat, String separator) {
		ChineseToPinyinResource instance = ChineseToPinyinResource
				.getInstance();
		StringBuilder sb = new StringBuilder();
		String Pinyin = null;
		int temp;
		for (int j = 0; j < str.length(); j = temp + 1) {
			char word = str.charAt(j);
			int length = str.length();
			Trie node = instance.getUnicodeToHanyuPinyinTable();
			int i = j;
			temp = j;
			do {
				node = node.get(Integer
						.toHexString((int) word).toUpperCase());
				if (null != node) {
					if (node.getPinyin() != null) {
						Pinyin = node.getPinyin();
						temp = i;
					}
					node = node.getNextTire();
				}
				i++;
				if (i < length) {
					word = str.charAt(i);
				} else {
					break;
				}
			} while (node != null);
			if (null != Pinyin) {
				// Pinyin mapping item exists
				String[] tempArr = instance
						.parsePinyinString(Pinyin);
				if (tempArr != null) {
					for (int k = 0; k < tempArr.length; k++) {
						sb.append(PinyinFormatter.formatHanyuPinyin(tempArr[k], outputFormat));
						// A separator follows when the matched word ends before the last character,
						// or between the syllables of a word of several characters, so no
						// separator is added after the word that ends the string.
						if (temp < length - 1 || (k < tempArr.length - 1 && j != temp)) {
							sb.append(separator);
						}
						// A one-character match emits only its first reading.
						if (j == temp) {
							break;
						}
					}
				}
			}
			Pinyin = null;
		}
		return sb.toString();
	}

	/**
	 * Like toHanYuPinyin, but a separator follows every syllable and the last character is removed
	 * at the end. When the input is one character long, the separator becomes a comma and every
	 * reading of that character is listed, e.g. "a,b" for a character with two readings.
	 */
	public static String toHanYuPinyinMulti(String str, HanyuPinyinOutputFormat outputFormat,
			String separator) {
		if (str.length() == 1) {
			separator = ",";
		}
		ChineseToPinyinResource instance = ChineseToPinyinResource.getInstance();
		StringBuilder sb = new StringBuilder();
		String Pinyin = null;
		int temp;
		for (int j = 0; j < str.length(); j = temp + 1) {
			char word = str.charAt(j);
			int length = str.length();
			Trie node =  instance.getUnicodeToHanyuPinyinTable();
			int i = j;
			temp = j;
			do {
				node = node
						.get(Integer.toHexString((int) word).toUpperCase());
				if (null != node) {
					if (node.getPinyin() != null) {
						Pinyin = node.getPinyin();
						temp = i;
					}
					node = node.getNextTire();
				}
				i++;
				if (i < length) {
					word = str.charAt(i);
				} else {
					break;
				}
			} while (node != null);
			if (null != Pinyin) {
				// Pinyin mapping item exists
				String[] tempArr = instance.parsePinyinString(Pinyin);
				if (tempArr != null) {
					for (String aTempArr : tempArr) {
						sb.append(PinyinFormatter.formatHanyuPinyin(aTempArr, outputFormat));
						sb.append(separator);
						// With input longer than one character, a single-character match still
						// gives only its first reading.
						if (j == temp && str.length() != 1) {
							break;
						}
					}
				}
			}
			Pinyin = null;
		}
		// Removes only the final character, which is the last appended separator; a result of one
		// character is left as it is.
		if (sb.length() > 1)
			sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}
}
