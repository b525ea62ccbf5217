/*
 * Builds and shows an AlertDialog with one text field. On OK the typed Latin text runs through the
 * shared HINDI transliterator, then either replaces the selected overlay's text and redraws, or
 * goes to MainActivity.addText followed by redrawCanvas. Cancel closes it without changes.
 */
package hindi.photo.editor.translit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.icu.text.Transliterator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import hindi.photo.editor.Holder;
import hindi.photo.editor.MainActivity;
import hindi.photo.editor.R;

/**
 * Asks for text typed in Latin letters and puts it on the picture in Devanagari: as a new
 * selected overlay, or, in edit mode, as the selected overlay's new text.
 */
public class TransliterationDialog {

    /**
     * ICU's Latin-Devanagari reads ISO 15919, where "aa" is two short a's, "e" and "o" are the
     * short vowels, "c" is च, "ch" is छ, "lh" is the vowel ऌ and "n" before a consonant is an
     * anusvara; these rules first spell Hindi's common typing that way ("ch" is च and "chh" is छ,
     * but "cch" stays च्छ; a word's last "a" is long, as in "kya", and so is its last "i" unless
     * it follows "a", as in "hai"), keep "ny" and "lh" two consonants with ICU's apostrophe, and
     * afterwards drop the virama that a word's last consonant gets, since Hindi leaves its vowel
     * unspoken.
     */
    private static final String RULES = "::Lower; aa > ā; ee > ī; ii > ī; oo > ū; uu > ū; e > ē; o > ō;"
            + " cch > cch; chh > ch; ch > c; ny > n''y; lh > l''h; a } [^[:L:]] > ā; a } $ > ā;"
            + " [^a] { i } [^[:L:]] > ī; [^a] { i } $ > ī;"
            + " ::Latin-Devanagari; ् } [^[:L:][:M:]] > ; ् } $ > ;";

    /** RULES compiled once, for every OK of every dialog. */
    private static final Transliterator HINDI = Transliterator.createFromRules("Hindi", RULES, Transliterator.FORWARD);

    public static AlertDialog newInstance(AppCompatActivity activity) {
        // Add mode, in which OK creates a new overlay.
        return newInstance(activity, false);
    }

    public static AlertDialog newInstance(final AppCompatActivity activity, final boolean edit) {
        // Edit mode reads selectedSticker both here and on OK, so it needs a selection at both
        // times; add mode never touches it.
        final Holder holder = activity.findViewById(R.id.holder);
        View layout = activity.getLayoutInflater().inflate(R.layout.dialog, null);
        final EditText editText = layout.findViewById(R.id.edittext);
        if (edit)
            editText.setText(holder.selectedSticker.text);

        // show() both builds and displays the dialog, so callers get it already on screen.
        return new AlertDialog.Builder(activity, R.style.Theme_MyDialog)
                .setTitle("Type in English letters")
                .setView(layout)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A typed "kya" passes ::Lower, then "a } $ > ā" makes it "kyā", which
                        // Latin-Devanagari turns into क्या; an empty field yields an empty string
                        // that is still applied.
                        String text = HINDI.transliterate(editText.getText().toString());
                        if (edit) {
                            holder.selectedSticker.text = text;
                            holder.invalidate();
                            // Edit mode stops here with only an invalidate, and the overlay list
                            // is unchanged.
                            return;
                        }
                        ((MainActivity) activity).addText(text);
                        holder.redrawCanvas();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
