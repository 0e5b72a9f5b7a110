package com.talrolin.api.validate_ticket

/**
 * Nothing injects it yet; ValidateTicketInteractorModule provides it.
 */
interface ValidateTicketInteractor
