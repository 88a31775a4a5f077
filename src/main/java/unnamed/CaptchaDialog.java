/*
 * Shows a captcha challenge as a list screen holding the remote image and a 16-character answer
 * field, then passes the answer back through the inherited submit. handle builds the screen and
 * stores the captcha id, so it must run before onResult. accept is the image's callback: it
 * resizes the image's parent to the list width and repaints once the image has loaded.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public final class CaptchaDialog extends CaptchaHandler implements ItemCallback, ResultHandler {

   private ItemList screen;
   private TextFieldItem answerField;
   private String captchaId;


   public CaptchaDialog(ApiRequest request) {
      super(request);
   }

   public final void handle(String captchaId, String captchaUrl) {
      this.captchaId = captchaId;
      RemoteImage image = new RemoteImage(captchaUrl, true, this);
      this.screen = new ItemList("CAPTCHA");
      this.screen.addItem(new ExpandableItem(image, this.screen.getClientWidth()));
      this.answerField = new TextFieldItem(null, null, 16, TextField.ANY);
      this.screen.append(this.answerField);
      this.screen.setCommand(ResultCode.ABORT, 1);
      this.screen.setCommand(ResultCode.RETRY, 3);
      this.screen.setSelectionListener(this);
      DisplayManager.show(this.screen);
   }

   public final void accept(Widget widget) {
      Widget parent;
      if((parent = widget.getParent()) != null) {
         parent.setWidth(this.screen.getClientWidth());
      }

      this.screen.refresh();
   }

   public final void onResult(UiScreen screen, ResultCode resultCode) {
      if(resultCode == ResultCode.ABORT || resultCode == ResultCode.RETRY) {
         DisplayManager.dismiss(this.screen);
         // The first argument is true for ABORT and false for RETRY; the typed answer and captcha
         // id are sent in both cases.
         super.submit(resultCode == ResultCode.ABORT, this.captchaId, this.answerField.getText());
      }

   }
}
