/*
 * Parses and formats phone numbers with libphonenumber, turns JSON into models through one shared
 * Gson set up with the plugin's deserializers, and converts loose values into Long or other
 * numbers. Phone parsing uses the unknown region, so only numbers written with a leading + and
 * country code succeed; on failure the phone helpers return the raw input or null.
 */
package com.dordavel.channel.plugin.android.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dordavel.channel.plugin.android.deserializer.LoungeMediaDeserializer;
import com.dordavel.channel.plugin.android.deserializer.MessageDeserializer;
import com.dordavel.channel.plugin.android.deserializer.NestedMessageDeserializer;
import com.dordavel.channel.plugin.android.deserializer.TranslationRepoDeserializer;
import com.dordavel.channel.plugin.android.model.entity.LoungeMedia;
import com.dordavel.channel.plugin.android.model.repo.TranslationRepo;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.com.annimon.stream.Optional;
import com.dordavel.com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.dordavel.com.google.i18n.phonenumbers.Phonenumber;

import io.channel.com.google.gson.Gson;
import io.channel.com.google.gson.GsonBuilder;
import io.channel.com.google.gson.ToNumberPolicy;
import io.channel.plugin.android.deserializer.EnumTypeAdapterFactory;
import io.channel.plugin.android.model.api.NestedMessage;

import kotlin.Triple;

public class ParseUtils {
  private static Gson gson;

  public static String formatPhoneNumber(Context context, String rawPhoneNumber) {
    try {
      PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
      // Country calling code of the SIM's region, or null when there is no telephony service, the
      // SIM ISO is empty or the region is unknown (code 0); e.g. "us" becomes "US" and then 1.
      Integer defaultCountryCode =
          Optional.ofNullable(context.getSystemService(Context.TELEPHONY_SERVICE))
              .map(obj -> (TelephonyManager) obj)
              .map(TelephonyManager::getSimCountryIso)
              .map(String::toUpperCase)
              .map(countryIso -> phoneUtil.getCountryCodeForRegion(countryIso))
              .filter(countryCode -> countryCode != 0)
              .orElse(null);

      // A parse failure lands in the catch and the raw text comes back unchanged.
      Phonenumber.PhoneNumber number = phoneUtil.parse(rawPhoneNumber, "ZZ");

      // Numbers from the SIM's country are shown in national format, all others internationally.
      if (number.hasCountryCode()
          && defaultCountryCode != null
          && number.getCountryCode() == defaultCountryCode) {
        return phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
      } else {
        return phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
      }
    } catch (Exception e) {
      return rawPhoneNumber;
    }
  }

  /**
   * Built on first call and reused; numbers in untyped positions become Long when integral and
   * Double otherwise, and lenient mode accepts relaxed JSON.
   */
  public static Gson getCustomGson() {
    if (gson == null) {
      GsonBuilder gsonBuilder = new GsonBuilder();
      gsonBuilder.registerTypeAdapter(Message.class, new MessageDeserializer());
      gsonBuilder.registerTypeAdapter(NestedMessage.class, new NestedMessageDeserializer());
      gsonBuilder.registerTypeAdapter(TranslationRepo.class, new TranslationRepoDeserializer());
      gsonBuilder.registerTypeAdapter(LoungeMedia.class, new LoungeMediaDeserializer());
      gsonBuilder.registerTypeAdapterFactory(new EnumTypeAdapterFactory());
      gsonBuilder.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE);
      gsonBuilder.setLenient();

      gson = gsonBuilder.create();
    }
    return gson;
  }

  /**
   * Returns null after logging the message when parsing throws.
   */
  public static <T> T parseJson(String json, Class<T> model) {
    try {
      return ParseUtils.getCustomGson().fromJson(json, model);
    } catch (Exception e) {
      L.e(e.getMessage());
    }
    return null;
  }

  /**
   * Accepts whole values with an all-zero fraction: "42" and "42.000" give 42, "5." gives 5
   * because split drops the empty tail, while "42.5", "1.2.3" or non-numeric text give null.
   */
  public static Long parseLong(Object x) {
    if (x == null) return null;

    if (x instanceof Long) {
      return (Long) x;
    }

    try {
      String[] split = x.toString().split("\\.");

      if (split.length == 1) {
        return Long.valueOf(split[0]);
      }

      if (split.length == 2) {
        for (int i = 0; i < split[1].length(); i++) {
          if (split[1].charAt(i) != '0') {
            return null;
          }
        }
        return Long.valueOf(split[0]);
      }
    } catch (Exception e) {
    }

    return null;
  }

  /**
   * Returns the region code, country calling code and nationally formatted number, or null when
   * the text cannot be parsed.
   */
  public static Triple<String, Integer, String> parseMobileNumber(String rawPhoneNumber) {
    try {
      PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
      Phonenumber.PhoneNumber number = phoneUtil.parse(rawPhoneNumber, "ZZ");
      String countryIso = phoneUtil.getRegionCodeForNumber(number);
      int countryCode = number.getCountryCode();
      String nationalNumber = phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
      return new Triple<>(countryIso, countryCode, nationalNumber);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Integer is tried before Double: "12" gives Integer 12, "12.5" and "3000000000" (beyond int
   * range) give Double, and unparseable text gives null.
   */
  public static Object parseNumber(String str) {
    if (str == null) return null;
    try {
      return Integer.parseInt(str);
    } catch (Exception ignore) {
    }

    try {
      return Double.parseDouble(str);
    } catch (Exception ignore) {
    }

    return null;
  }
}
