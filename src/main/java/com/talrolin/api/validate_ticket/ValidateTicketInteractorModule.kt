package com.talrolin.api.validate_ticket

import com.framework.SchedulerProvider
import com.framework.reactive.ErrorHandler
import dagger.Module
import dagger.Provides

@Module
class ValidateTicketInteractorModule {

    @Provides
    fun validateTicket(
        service: ValidateTicketService,
        scheduler: SchedulerProvider,
        errorHandler: ErrorHandler
    ): ValidateTicketInteractor {
        return object : ValidateTicketInteractor {}
    }

}
