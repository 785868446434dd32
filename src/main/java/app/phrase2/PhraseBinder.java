/*
 * Binder stub that keeps its PhraseService and registers itself under the interface descriptor, so
 * a local lookup of that descriptor returns this object.
 */
package app.phrase2;

import com.miui.phrase.PhraseService;

public final class PhraseBinder extends miuix.textaction.PhraseInterfaceStub {
    public final PhraseService service;

    public PhraseBinder(PhraseService phraseService) {
        this.service = phraseService;
        attachInterface(this, "miuix.textaction.IPhraseInterface");
    }
}
