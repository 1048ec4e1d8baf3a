package co.alrilix.si.blueberry.view;

/**
 * Holds the edit-field screen that the stepper button listeners act on.
 */
class StepperButtons {
    final EditFieldViewController controller;

    StepperButtons(EditFieldViewController controller) {
        this.controller = controller;
    }
}
