package es.selretix.selretix.utils;

public final class TextUtil {

    private TextUtil() {}

    /** Convierte los códigos de color con '&' al formato '§' de Minecraft. */
    public static String color(String text) {
        return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
    }
}
